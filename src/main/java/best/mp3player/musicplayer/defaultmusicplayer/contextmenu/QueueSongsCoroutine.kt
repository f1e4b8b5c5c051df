/*
 * Collects song names for the given ids with collectSongNames, clears the delayed progress dialog
 * on the main thread, then passes the names to shareSongNames. The dialog only appears if
 * collection takes longer than one second.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import android.os.Handler
import android.os.Looper
import best.mp3player.musicplayer.defaultmusicplayer.ui.OrientationLockDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

suspend fun queueSongsCoroutine(activity: Activity, ids: ArrayList<String>, id: String) {
    val dialogHandler = Handler(Looper.getMainLooper())
    var progressDialog: OrientationLockDialog? = null

    // Show a progress dialog after one second
    dialogHandler.postDelayed({
        progressDialog = DialogHelper.createProgressDialog(activity)
        progressDialog?.show()
    }, 1000)

    val applicationContext = activity.applicationContext

    val idsList = ContextMenuUtil.collectSongNames(ids, id, applicationContext)

    // Switch to main thread for UI operations
    withContext(NonCancellable + Dispatchers.Main) {
        // Runs on the main looper like the delayed post, so progressDialog is still null if that
        // post has not fired yet.
        ContextMenuUtil.removeAndDismiss(dialogHandler, progressDialog)
    }
    coroutineContext.ensureActive()
    ContextMenuUtil.shareSongNames(activity, idsList)
}
