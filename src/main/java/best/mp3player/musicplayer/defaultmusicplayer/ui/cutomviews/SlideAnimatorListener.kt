/*
 * Relays a slide animation's start and end to a SlideToUnlockView: start reports the view's
 * current progress, end marks it completed and notifies both listeners, and cancel or repeat do
 * nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews

import android.animation.Animator

class SlideAnimatorListener(private val view: SlideToUnlockView) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        // Set before the callbacks run, so they already see the completed state.
        view.isCompleted = true
        view.onSlideToActAnimationEventListener?.onSlideToActAnimationEnd(view)
        view.onSlideCompleteListener?.onSlideComplete(view)
    }

    override fun onAnimationStart(animation: Animator) {
        view.onSlideToActAnimationEventListener?.onSlideToActAnimationStart(view, view.progress)
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
