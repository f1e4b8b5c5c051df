/*
 * Holds one song's name, id and path. The name serves as both its Labeled label and its title.
 */
package best.mp3player.musicplayer.defaultmusicplayer.datasource

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled

data class SongInfo(
    private val songName: String,
    val songId: String,
    val fullPath: String
) : Labeled {
    override fun getLabel(): String {
        return songName
    }

    fun getSongTitle(): String {
        return songName
    }
}
