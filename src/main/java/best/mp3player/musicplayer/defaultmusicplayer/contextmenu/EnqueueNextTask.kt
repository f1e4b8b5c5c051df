/*
 * Inserts a list of song strings into the shared playback queue right after its current position,
 * making the same insert in recentItems, then calls saveSongInfoIfServiceUnavailable and shows the
 * inserted count in a toast on the main thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.content.Context
import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Inserts [songs] right after the current song, or fills an empty queue with them.
 */
suspend fun EnqueueNextTask(songs: List<String>?, context: Context) {
    // A null or empty list leaves the queue untouched and only shows the short no-songs toast.
    if (songs != null && songs.size > 0) {
        val size = songs!!.size
        val q = PlaybackQueue.getInstance()
        if (q.songs.size == 0) {
            if (q.position == 0) {
                // An empty queue at position 0 just takes the whole list in order.
                q.songs.addAll(songs)
                q.recentItems.addAll(songs)
            } else {
                for (i in 0 until size) {
                    q.songs.add(q.position + i + 1, songs!!.get(i))
                    q.recentItems.add(q.position + i + 1, songs!!.get(i))
                }
            }
        } else {
            // Inserting at position+i+1 keeps the given order after the current song: with
            // position 2 and songs [a, b], a lands at 3 and b at 4. recentItems gets the same
            // indices, so both lists stay in step.
            for (i in 0 until size) {
                q.songs.add(q.position + i + 1, songs!!.get(i))
                q.recentItems.add(q.position + i + 1, songs!!.get(i))
            }
        }
        PreferenceStore2.getInstance().saveSongInfoIfServiceUnavailable()
        // Toasts need a Looper thread, so the toast is made on Dispatchers.Main.
        withContext(Dispatchers.Main) {
            Toast.makeText(
                context,
                size.toString() + context.getString(R.string.played_next_toast),
                Toast.LENGTH_LONG
            ).show()
        }
        return
    } else {
        withContext(Dispatchers.Main) {
            Toast.makeText(context, R.string.no_songs_next_toast, Toast.LENGTH_SHORT).show()
        }
    }
}
