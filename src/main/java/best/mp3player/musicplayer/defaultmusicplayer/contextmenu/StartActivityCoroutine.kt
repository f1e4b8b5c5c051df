/*
 * Starts the intent from the launcher's activity, or shows a short error toast instead when that
 * activity is finishing or already destroyed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.content.Intent
import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.R

internal fun startActivityCoroutine(launcher: PlaySongLauncher, intent: Intent) {
    if (!launcher.activity.isFinishing && !launcher.activity.isDestroyed) {
        launcher.activity.startActivity(intent)
    } else {
        Toast.makeText(launcher.activity.applicationContext, R.string.some_prob_playing_toast, Toast.LENGTH_SHORT).show()
    }
}
