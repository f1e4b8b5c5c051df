package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.content.Context

/**
 * Collects the songs for [id] and hands them to the song list handler.
 */
suspend fun AddToPlaylistTask(context: Context, id: Long?, instruction: String?) {
    val u = ContextMenuUtil
    // id and instruction are passed through unchecked to the collector.
    val songIdList = u.querySongNamesById(context, id, instruction)
    u.runSongList(context, songIdList)
}
