/*
 * Loads a list of song identifiers into the shared PlaybackQueue and opens PlayActivity at a
 * chosen position. It is a suspend call that switches to the main dispatcher only for UI work. A
 * null or empty list produces the no-songs toast. An out-of-range position is reported to the
 * crash reporter and shown as an error toast. Queue state and shuffle are set before the activity
 * starts, so PlayActivity reads the new queue.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import android.content.Intent
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaySongLauncher(
    val activity: Activity,
    private val songs: List<String>?,
    private val pos: Int,
    val context: Activity,
    private val shuffle: Boolean?
) {
    /**
     * Example: with 3 songs, pos 0 to 2 starts playback, while pos 3 or -1 takes the error branch
     * and leaves the queue unchanged.
     */
    suspend operator fun invoke() {
        if (songs != null && songs.size > 0) {
            if (pos >= 0 && pos < songs.size) {
                val intent = Intent(context, PlayActivity::class.java)
                intent.putExtra("do", "Play")
                // songs and recentItems are both replaced with the same list, and position indexes
                // into it.
                PlaybackQueue.getInstance().songs.clear()
                PlaybackQueue.getInstance().songs.addAll(songs)
                PlaybackQueue.getInstance().recentItems.clear()
                PlaybackQueue.getInstance().recentItems.addAll(songs)
                PlaybackQueue.getInstance().position = pos
                // A null shuffle means unshuffled.
                NowPlayingState.setShuffled(shuffle ?: false)
                PreferenceStore2.getInstance().saveSongInfoIfServiceUnavailable()
                // CLEAR_TOP reuses an existing PlayActivity in the task by clearing the activities
                // above it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                withContext(Dispatchers.Main) {
                    startActivityCoroutine(this@PlaySongLauncher, intent)
                }
            }else {
                val piException = PiException("invoking playactivity with invalid play position");
                CrashReporterHolder.recordException(piException);
                val toastMsg = context.getString(
                    R.string.sorry
                ) + " " + context.getString(
                    R.string.something_wrong_error
                );
                withContext(Dispatchers.Main) {
                    showToastMessage(activity, toastMsg)
                }
            }
        }else {
            withContext(Dispatchers.Main) { showNoSongsToast(context) }
        }
    }
}
