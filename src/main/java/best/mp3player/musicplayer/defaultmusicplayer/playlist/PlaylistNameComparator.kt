/*
 * Orders PlaylistInfo items by playlistName in natural, case-sensitive String order, so "Zed"
 * sorts before "abc".
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo

import java.util.Comparator

class PlaylistNameComparator : Comparator<PlaylistInfo> {
    override fun compare(o1: PlaylistInfo, o2: PlaylistInfo): Int {
        return compareValues(o1.playlistName, o2.playlistName)
    }
}
