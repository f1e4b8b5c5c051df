package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.Activity

/**
 * Collects the songs for [position] and plays them from the first one.
 */
suspend fun PlayFromActivityTask(
    activity: Activity,
    position: Long?,
    instruction: String?,
    ctx: Activity,
    shuffle: Boolean?
) {
    val u = ContextMenuUtil
    // Only the application context is used for collecting.
    val songIdList = u.querySongNamesById(activity.applicationContext, position, instruction)
    // Playback always starts at index 0 of the collected list.
    u.playSongsAt(ctx, songIdList, 0, shuffle)
}
