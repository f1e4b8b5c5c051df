/*
 * Checks a song list and start index, then replaces the shared playback queue and its recentItems
 * with the list. It sets the queue position and shuffle flag, calls
 * saveSongInfoIfServiceUnavailable and starts PlayActivity with a Play instruction. Bad input ends
 * early with a toast on the main thread; a bad index is also sent to the crash reporter.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.content.Context
import android.content.Intent
import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Replaces the current queue with [allSongs] and opens the player at [startPosition].
 */
suspend fun PlaySongsTask(
    allSongs: List<String>?,
    startPosition: Int,
    context: Context,
    shuffle: Boolean?
) {
    if (allSongs == null || allSongs.size <= 0) {
        withContext(Dispatchers.Main) {
            Toast.makeText(context, R.string.no_songs_toast, Toast.LENGTH_SHORT).show()
        }
        return
    }

    // Valid indices run from 0 to size minus 1; with 3 songs, a startPosition of 3 is rejected.
    if (startPosition < 0 || startPosition >= allSongs.size) {
        CrashReporterHolder.reporter.report(PiException("invoking playactivity with invalid play position"))
        // The message joins the two strings with a space.
        val msg = context.getString(R.string.sorry) + " " +
                context.getString(R.string.something_wrong_error)
        withContext(Dispatchers.Main) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
        return
    }

    val playIntent = Intent(context, PlayActivity::class.java)
    playIntent.putExtra("do", "Play")
    // The queue, position and shuffle flag are all set before the intent is sent.
    PlaybackQueue.getInstance().songs.clear()
    PlaybackQueue.getInstance().songs.addAll(allSongs)
    PlaybackQueue.getInstance().recentItems.clear()
    PlaybackQueue.getInstance().recentItems.addAll(allSongs)
    PlaybackQueue.getInstance().position = startPosition
    // A null shuffle counts as off.
    NowPlayingState.setShuffled(shuffle ?: false)
    PreferenceStore2.getInstance().saveSongInfoIfServiceUnavailable()
    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity Context.
    // CLEAR_TOP reuses an existing PlayActivity and removes any activities above it.
    playIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    context.startActivity(playIntent)
}
