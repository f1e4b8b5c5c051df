package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import android.os.Handler
import android.os.Looper
import best.mp3player.musicplayer.defaultmusicplayer.ui.OrientationLockDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addToQueueCoroutine(activity: Activity, ids: List<String>, id: String) {
    val dialogHandler = Handler(Looper.getMainLooper())
    var progressDialog: OrientationLockDialog? = null

    // Show a progress dialog after one second
    dialogHandler.postDelayed({
        progressDialog = DialogHelper.createProgressDialog(activity)
        progressDialog?.show()
    }, 1000)

    val applicationContext = activity.applicationContext

    val idsList = ContextMenuUtil.querySongNamesFromList(applicationContext, ids, id)

    // Switch to main thread for UI operations
    withContext(Dispatchers.Main) {
        ContextMenuUtil.removeAndDismiss(dialogHandler, progressDialog)
    }

    // Playback gets the application context, not the activity.
    ContextMenuUtil.playSongIds(applicationContext, idsList)
}
