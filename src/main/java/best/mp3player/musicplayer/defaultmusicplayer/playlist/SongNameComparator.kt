/*
 * Orders Labeled items by label using String.compareTo, which is case-sensitive: "Zed" sorts
 * before "abba".
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled

internal class SongNameComparator : Comparator<Labeled> {
    override fun compare(obj1: Labeled, obj2: Labeled): Int {
        return obj1.getLabel().compareTo(obj2.getLabel())
    }
}
