/*
 * Runs a one-time circular reveal of the playlist screen's action bar image. PlaylistArtworkTarget
 * registers it after setting a new bitmap, so it fires once the image has been laid out.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.animation.Animator;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

class ActionBarRevealListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PlaylistArtworkTarget holder;

    ActionBarRevealListener(PlaylistArtworkTarget holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {

        // Unregistering at once keeps each registration to a single animation.
        holder.activity.mActionBarImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int width = holder.activity.mActionBarImage.getWidth();
        int height = holder.activity.mActionBarImage.getHeight();

        // The diagonal from the top-left origin covers the whole view. For example, 300 by 400
        // gives 500.
        float finalRadius = (float) Math.hypot(width, height);

        Animator animator =

                ViewAnimationUtils.createCircularReveal(holder.activity.mActionBarImage, 0, 0, 0, finalRadius);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }


}
