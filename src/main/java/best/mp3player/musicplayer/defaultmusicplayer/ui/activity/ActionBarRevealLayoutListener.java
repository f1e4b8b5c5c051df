/*
 * Runs a one-time circular reveal of the songs screen's action bar image once layout has given it
 * a size. The view is reached through the SongsUnderActivityTarget holder.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.animation.Animator;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

class ActionBarRevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SongsUnderActivityTarget holder;

    ActionBarRevealLayoutListener(SongsUnderActivityTarget holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {

        // The listener is removed first, so later layout passes do not start the animation again.
        holder.activity.actionBarImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int width = holder.activity.actionBarImage.getWidth();
        int height = holder.activity.actionBarImage.getHeight();

        // The diagonal reaches the far corner from the top-left origin. For example, a 300 by 400
        // view gives a radius of 500.
        float finalRadius = (float) Math.hypot(width, height);

        Animator animator =

                ViewAnimationUtils.createCircularReveal(holder.activity.actionBarImage, 0, 0, 0, finalRadius);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }


}
