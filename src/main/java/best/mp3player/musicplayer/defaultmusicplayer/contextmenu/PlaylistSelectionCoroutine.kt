/*
 * Gathers song ids for a user playlist or another grouping and opens PlayListSelectionTest with
 * them under the extra selectedIdList. User playlists are read through UserPlaylistDal, and every
 * other type is read from a cursor built by CursorFactory.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity
import android.content.Intent
import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal

suspend fun playlistSelectionCoroutine(activity: Activity, type: String, id: Long) {
    val intent = Intent(activity, PlayListSelectionTest::class.java)
    val selectedIds = ArrayList<String>()

    if (type == "playlist") {
        // Handle user playlists: fetch the song IDs stored for this playlist
        val userPlaylistDal = UserPlaylistDal.getInstance(activity.applicationContext)
        val songIds = userPlaylistDal.getPlaylistSongPaths(activity.applicationContext, id.toString())
        if (songIds.isNotEmpty()) {
            selectedIds.addAll(songIds as List<String>)
        }
    } else {
        // Handle other types using CursorFactory
        val cursor = CursorFactory.getLevelTwoCursor(activity.applicationContext, id, type)

        when {
            // The cursor must be non-null or this throws; an empty cursor adds nothing, and the
            // activity still starts with an empty list.
            cursor!!.moveToNext() -> {
                do {
                    // Column 0 is read as a long and stored as text.
                    selectedIds.add(cursor.getLong(0).toString())
                } while (cursor.moveToNext())
            }
        }

        MediaUtils.closeCursor(cursor)
    }

    intent.putExtra("selectedIdList", selectedIds)
    activity.startActivity(intent)
}
