package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors
import best.mp3player.musicplayer.defaultmusicplayer.ui.OrientationLockDialog

object DialogHelper {
    /**
     * Create a progress dialog for long-running operations
     */
    fun createProgressDialog(activity: Activity?): OrientationLockDialog? {
        // Returns null for a missing, finishing or destroyed activity, so callers must handle
        // null.
        if (activity == null || !activity.isAliveAndRunning()) {
            return null
        }

        // 5 is the progress dialog type
        val progressDialog = OrientationLockDialog(activity, 5)
        val progressHelper = progressDialog.progressHelper
        progressHelper.barColor = ThemeColors.accent
        progressDialog.setTitleText(activity.getString(R.string.please_wait))
        // It cannot be cancelled by the user. It stays up until code dismisses it.
        progressDialog.setCancelable(false)
        return progressDialog
    }

    /**
     * Safely check if an activity is still alive
     */
    fun Activity.isAliveAndRunning(): Boolean {
        return !isFinishing && !isDestroyed
    }
}
