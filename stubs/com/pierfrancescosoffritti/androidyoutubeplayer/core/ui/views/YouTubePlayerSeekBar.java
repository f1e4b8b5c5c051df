// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 11.1.0 (not on the build class path):
// only the members the app calls, with the library's real names and signatures. Delete this folder
// when the real library is added.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

public final class YouTubePlayerSeekBar extends LinearLayout implements YouTubePlayerListener {
    private YouTubePlayerSeekBarListener youtubePlayerSeekBarListener;

    public YouTubePlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setYoutubePlayerSeekBarListener(YouTubePlayerSeekBarListener listener) {
        this.youtubePlayerSeekBarListener = listener;
    }
}
