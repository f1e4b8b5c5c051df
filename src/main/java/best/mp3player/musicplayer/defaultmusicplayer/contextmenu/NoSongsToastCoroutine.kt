/*
 * Shows the no_songs_queue_toast string as a short toast on the caller's own dispatcher, since
 * nothing here switches threads.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.content.Context
import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.R

suspend fun noSongsToastCoroutine(context: Context) {
    Toast.makeText(context, R.string.no_songs_queue_toast, Toast.LENGTH_SHORT).show()
}
