package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest
import best.mp3player.musicplayer.defaultmusicplayer.ui.OrientationLockDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Collects the songs while a delayed progress dialog is shown, then opens the playlist selection.
 */
suspend fun LoadQueueWithDialogTask(
    activity: Activity,
    allSongs: ArrayList<String>,
    instruction: String?,
    ctx: Activity
) {
    val u = ContextMenuUtil
    val handler = Handler(Looper.getMainLooper())
    val progressD = Ref.ObjectRef<OrientationLockDialog?>()

    // The dialog appears only if collecting takes longer than one second. When it runs, the
    // runnable stores the dialog in progressD.
    handler.postDelayed(ShowProgressDialogRunnable(activity, progressD), 1000)

    val songIdList = u.querySongNamesFromList(activity.applicationContext, allSongs, instruction)
    // progressD.element is still null if collecting finished before the delayed runnable ran.
    // The dialog goes even when the task was cancelled meanwhile.
    withContext(NonCancellable + Dispatchers.Main) {
        u.removeAndDismiss(handler, progressD.element)
    }
    // coroutineScope waits for the launched block, so this task returns only after the selection
    // screen is started.
    coroutineScope {
        launch(Dispatchers.Main) {
            val intent = Intent(ctx, PlayListSelectionTest::class.java)
            intent.putExtra("selectedIdList", songIdList)
            ctx.startActivity(intent)
        }
    }
}
