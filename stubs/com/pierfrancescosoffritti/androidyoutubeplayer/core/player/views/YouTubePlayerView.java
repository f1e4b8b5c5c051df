// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 11.1.0 (not on the build class path):
// only the members the app calls, with the library's real names and signatures. Delete this folder
// when the real library is added.
// No web player is created: the view only holds the custom controls it is given, and no
// YouTubePlayer ever reaches the listeners.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import java.util.HashSet;
import java.util.Set;

public final class YouTubePlayerView extends FrameLayout {
    private final Set<YouTubePlayerListener> listeners = new HashSet<>();

    public YouTubePlayerView(Context context) {
        super(context);
        Log.i("YouTubePlayerView", "stand-in YouTube player view: no video is played");
    }

    public final boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    public final boolean removeYouTubePlayerListener(YouTubePlayerListener listener) {
        return listeners.remove(listener);
    }

    public final View inflateCustomPlayerUi(int layoutId) {
        removeAllViews();
        return View.inflate(getContext(), layoutId, this);
    }

    public final void enableBackgroundPlayback(boolean enable) {
    }

    public final void release() {
        listeners.clear();
    }
}
