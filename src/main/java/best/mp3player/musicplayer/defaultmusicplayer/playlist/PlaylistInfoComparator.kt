/*
 * Orders PlaylistInfo objects by getPlaylistName through compareValues. This compares names in
 * natural string order, and a null name sorts before any other name.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo

internal class PlaylistInfoComparator : Comparator<PlaylistInfo> {

    override fun compare (lhs: PlaylistInfo , rhs: PlaylistInfo ) : Int {
        return compareValues(lhs.getPlaylistName(), rhs.getPlaylistName())
    }
}
