// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 11.1.0 (not on the build class path):
// only the members the app calls, with the library's real names and signatures. Delete this folder
// when the real library is added.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {

    public enum PlayerState {
        UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
    }

    public enum PlayerError {
        UNKNOWN, INVALID_PARAMETER_IN_REQUEST, HTML_5_PLAYER, VIDEO_NOT_FOUND, VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
    }
}
