// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 11.1.0 (not on the build class path):
// only the members the app calls, with the library's real names and signatures. Delete this folder
// when the real library is added.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {
    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void setVolume(int volumePercent);

    void seekTo(float time);

    boolean removeListener(YouTubePlayerListener listener);
}
