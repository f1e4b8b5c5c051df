package best.mp3player.musicplayer.defaultmusicplayer.datasource

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled

/**
 * getLabel and getSongTitle both return songName, so sorting and display show the same text.
 */
data class SongInfo(
    private val songName: String,
    private val songId: String,
    private val fullPath: String
) : Labeled {
    override fun getLabel(): String {
        return songName
    }

    fun getFullPath(): String {
        return fullPath
    }

    fun getSongId(): String {
        return songId
    }

    fun getSongTitle(): String {
        return songName
    }
}
