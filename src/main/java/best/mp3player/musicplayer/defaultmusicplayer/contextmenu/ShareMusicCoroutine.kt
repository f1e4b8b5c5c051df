/*
 * Shares a list of file paths through a system chooser as one multi-item send, or shows a toast
 * when the list is null, empty or longer than 250 entries. Each path becomes a Uri, and the
 * chooser also lists a Bluetooth send of the same Uris as an initial choice.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun shareMusicCoroutine(activity: Activity, arrayList: ArrayList<String>?) {
    if (arrayList.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                activity,
                R.string.problem_retrieving_toast,
                Toast.LENGTH_SHORT
            ).show()
        }
    } else {
        when {
            // Caps a single share at 250 paths, so a list of 251 paths falls through to the
            // maximum_share_limit_reached toast.
            arrayList.size <= 250 -> {
                val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                intent.type = "audio/*"
                val uriList = ArrayList<Uri>()
                arrayList.forEach { path ->
                    var uri = ContextMenuUtil.getUriForFile(activity, File(path))
                    if (uri == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.parse("file://$path")
                    }
                    // Paths without a Uri are dropped, so the shared list can be shorter than the
                    // input.
                    if (uri != null) {
                        uriList.add(uri)
                    }
                }

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                val chooser = Intent(Intent.ACTION_CHOOSER)
                chooser.putExtra(Intent.EXTRA_INTENT, intent)
                chooser.putExtra(
                    Intent.EXTRA_TITLE,
                    "Share Music Using"
                )
                val intent1 = Intent()
                intent1.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                intent1.setPackage("com.android.bluetooth")
                intent1.type = "*/*"
                intent1.action = Intent.ACTION_SEND_MULTIPLE
                val shareAppIntent = Intent()
                shareAppIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                shareAppIntent.setPackage("com.example.musicplayer")
                shareAppIntent.type = "audio/*"
                shareAppIntent.action = Intent.ACTION_SEND_MULTIPLE
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(intent1))
                activity.startActivity(chooser)
            }
            else -> {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        activity,
                        R.string.maximum_share_limit_reached,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
