/*
 * Copies each frame's Int value into the view's progress, refreshes its outline on Lollipop and
 * later, then tells the view to notify progress listeners.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews

import android.animation.ValueAnimator
import android.os.Build

internal class SlideUpdateListener(private val view: SlideToUnlockView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.progress = animation.animatedValue as Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.invalidateOutline()
        }
        view.notifyProgressChanged()
    }
}
