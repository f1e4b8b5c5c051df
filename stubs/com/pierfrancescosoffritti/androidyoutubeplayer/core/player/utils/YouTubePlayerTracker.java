// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 11.1.0 (not on the build class path):
// only the members the app calls, with the library's real names and signatures. Delete this folder
// when the real library is added.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class YouTubePlayerTracker extends AbstractYouTubePlayerListener {
    // No player reports to this stand-in, so the state stays UNKNOWN.
    private PlayerConstants.PlayerState state = PlayerConstants.PlayerState.UNKNOWN;

    public final PlayerConstants.PlayerState getState() {
        return state;
    }
}
