/*
 * Holds a track's song id, name and album id with value equality: two objects are equal when all
 * three strings match, and hashCode folds the same three fields with the factor 31, so equal
 * objects hash alike in sets and maps.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.entities

class NewMusicTrackObj(
    val songId: String,
    val songName: String,
    val albumId: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewMusicTrackObj) return false

        if (songId != other.songId) return false
        if (songName != other.songName) return false
        if (albumId != other.albumId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = songId.hashCode()
        result = 31 * result + songName.hashCode()
        result = 31 * result + albumId.hashCode()
        return result
    }

    override fun toString(): String {
        return "NewMusicTrackObj(songId=$songId, songName=$songName, albumId=$albumId)"
    }

}
