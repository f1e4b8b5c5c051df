package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import android.animation.Animator;
import android.view.ViewAnimationUtils;

/**
 * Plays a circular reveal of the action bar image, reached through its SongsUnderImageTarget
 * owner, once layout is done. It unregisters itself before measuring, so later layout passes do
 * not repeat the animation.
 */
class SongsUnderRevealListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SongsUnderImageTarget owner;

    SongsUnderRevealListener(SongsUnderImageTarget songsUnderImageTarget) {
        this.owner = songsUnderImageTarget;
    }

    // Circular reveal of the action bar image, starting at its top-left corner.
    @Override
    public void onGlobalLayout() {
        owner.activity.actionBarImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The end radius is the view's diagonal, which reaches the far corner from a top-left
        // start; for example, a 600 by 800 view gives 1000.
        float max = (float) Math.hypot(owner.activity.actionBarImage.getWidth(), owner.activity.actionBarImage.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(owner.activity.actionBarImage, 0, 0, 0.0f, max);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The reveal lasts 500 milliseconds and eases in and out through the interpolator set
        // above.
        animator.setDuration(500);
        animator.start();
    }
}
