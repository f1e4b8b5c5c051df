/*
 * Shows a short toast with the no-songs string; PlaySongLauncher calls it inside Dispatchers.Main,
 * since toasts need a thread with a looper.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.content.Context
import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.R

internal fun showNoSongsToast(context: Context) {
    Toast.makeText(
        context,
        R.string.no_songs_toast,
        Toast.LENGTH_SHORT
    ).show()
}
