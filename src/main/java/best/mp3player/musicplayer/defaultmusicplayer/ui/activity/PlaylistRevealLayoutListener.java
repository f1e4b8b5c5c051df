/*
 * Plays a circular reveal of the playlist screen's action bar image once layout is done. The
 * listener removes itself first, so later layout passes do not start the animation again.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import android.animation.Animator;
import android.view.ViewAnimationUtils;

class PlaylistRevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SongsUnderPlaylistTarget owner;

    PlaylistRevealLayoutListener(SongsUnderPlaylistTarget songsUnderPlaylistTarget) {
        this.owner = songsUnderPlaylistTarget;
    }

    // Circular reveal of the action bar image, starting at its top-left corner.
    @Override
    public void onGlobalLayout() {
        owner.activity.mActionBarImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The end radius is the view's diagonal, which reaches the far corner from a top-left
        // start; for example, a 300 by 400 view gives 500.
        float max = (float) Math.hypot(owner.activity.mActionBarImage.getWidth(), owner.activity.mActionBarImage.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(owner.activity.mActionBarImage, 0, 0, 0.0f, max);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The reveal lasts 500 milliseconds.
        animator.setDuration(500);
        animator.start();
    }
}
