package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;

/**
 * Listens to the "added to favourites" overlay animation of the play screen and removes the
 * overlay (RemoveOverlayRunnable) once the animation has ended.
 */
class OverlayOwnerActivity implements Animator.AnimatorListener {
    final ToggleFavouriteTask outer;

    OverlayOwnerActivity(ToggleFavouriteTask outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Posted, so the view is not removed while the animation still dispatches this callback.
        new Handler(Looper.getMainLooper()).post(new RemoveOverlayRunnable(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
