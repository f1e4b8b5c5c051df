/*
 * Sets the main activity's exitPending flag back to false each time this runnable runs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity

internal class DelayedRefreshRunnable(private val activity: MainActivity) :
    Runnable {

    public override fun run() {
        this.activity.exitPending = false
    }
}
