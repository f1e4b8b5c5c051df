/*
 * Collects song entries for a list of ids and shows a loading dialog only if collecting takes
 * longer than a second. It then removes the pending runnable, dismisses any shown dialog and
 * passes the songs to runSongList unless the coroutine was cancelled.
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
import kotlin.jvm.internal.Ref

/**
 * Collects the songs while a delayed loading dialog is shown, then hands them to the song list handler.
 */
suspend fun LoadAndPlayListTask(
    activity: Activity,
    songIds: List<String>,
    label: String
) {
    val u = ContextMenuUtil
    val handler = Handler(Looper.getMainLooper())
    // The runnable writes the dialog it creates here; the value stays null if collecting ends
    // before the runnable runs.
    val progressD = Ref.ObjectRef<OrientationLockDialog?>()

    handler.postDelayed(ShowLoadingDialogRunnable(activity, progressD), 1000)

    val appCtx = activity.applicationContext
    val allSongs = u.querySongNamesFromList(appCtx, songIds, label)
    // NonCancellable makes sure the dialog cleanup happens even when the task was cancelled.
    withContext(NonCancellable + Dispatchers.Main) {
        u.removeAndDismiss(handler, progressD.element)
    }
    // After cleanup, a cancelled task throws here and never starts the song list.
    coroutineContext.ensureActive()
    u.runSongList(appCtx, allSongs)
}
