/*
 * Shows a long toast of size joined directly to songs_to_queue_toast, so 3 yields "3" followed by
 * that text.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.content.Context
import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.R

suspend fun songsQueuedToastCoroutine(context: Context, size: Int) {
    Toast.makeText(context, size.toString() + context.getString(R.string.songs_to_queue_toast), Toast.LENGTH_LONG).show()
}
