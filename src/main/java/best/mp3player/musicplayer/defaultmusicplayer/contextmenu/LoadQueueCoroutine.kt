/*
 * Fetches songs via querySongNamesById for the id and string, then hands the result to
 * playSongIds.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.content.Context

suspend fun loadQueueCoroutine(context: Context, id: Long?, str: String) {
    val idsList = ContextMenuUtil.querySongNamesById(context, id, str)
    ContextMenuUtil.playSongIds(context, idsList)
}
