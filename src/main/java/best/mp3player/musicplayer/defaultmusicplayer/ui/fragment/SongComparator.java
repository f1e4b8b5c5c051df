/*
 * Orders Song objects for the fragment's list by its current sortKey and sortOrderKey. Both are
 * read on every comparison, so a change applies to the next sort. Title, album and artist compare
 * lowercased text with NaturalStringComparator, and duration compares numbers. Descending order
 * comes from swapping the two arguments, not from negating the result.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

import java.util.Comparator;

public class SongComparator implements Comparator {
    final PodcastGenericFragment fragment;
    NaturalStringComparator naturalComparator;

    public SongComparator(PodcastGenericFragment fragment) {
        this.fragment = fragment;
        naturalComparator = new NaturalStringComparator(this.fragment);
    }

    public int compareSongs(Song a, Song b) {
        int i = 0;
        Song songObject1 = (Song) a;
        Song songObject2 = (Song) b;
        // 65535 matches no case below, so an unknown sortKey leaves i at 0 and every pair compares
        // equal, which keeps the current order under a stable sort.
        char sortingStrategy = 65535;
        // sortKey must be non-null, because a switch on a String throws NullPointerException when
        // given null.
        switch (fragment.sortKey) {
            case "Album":
                sortingStrategy = 1;
                break;
            case "Artist":
                sortingStrategy = 2;
                break;
            case "Duration":
                sortingStrategy = 3;
                break;
            case "Title":
                sortingStrategy = 0;
                break;
        }
        switch (sortingStrategy) {
            case 0:
                // Any sortOrderKey other than "asc" in some letter case means descending; for
                // example "Desc" and "" both reverse the order.
                if (fragment.sortOrderKey.equalsIgnoreCase("ASC")) {
                    // Lowercasing makes the comparison ignore case, so "Abc" and "abc" compare
                    // equal. The labels must be non-null for toLowerCase.
                    i = naturalComparator.compareNatural(songObject1.getLabel().toLowerCase(), songObject2.getLabel().toLowerCase());
                } else {
                    i = naturalComparator.compareNatural(songObject2.getLabel().toLowerCase(), songObject1.getLabel().toLowerCase());
                }
                return i;
            case 1:
                if (fragment.sortOrderKey.equalsIgnoreCase("ASC")) {
                    i = naturalComparator.compareNatural(songObject1.getAlbumName().toLowerCase(), songObject2.getAlbumName().toLowerCase());
                } else {
                    i = naturalComparator.compareNatural(songObject2.getAlbumName().toLowerCase(), songObject1.getAlbumName().toLowerCase());
                }
                return i;
            case 2:
                if (fragment.sortOrderKey.equalsIgnoreCase("ASC")) {
                    i = naturalComparator.compareNatural(songObject1.getArtist().toLowerCase(), songObject2.getArtist().toLowerCase());
                } else {
                    i = naturalComparator.compareNatural(songObject2.getArtist().toLowerCase(), songObject1.getArtist().toLowerCase());
                }
                return i;
            case 3:
                if (fragment.sortOrderKey.equalsIgnoreCase("ASC")) {
                    // Compared by length in milliseconds, not by the "m:ss" text.
                    return Long.compare(songObject1.getDuration(), songObject2.getDuration());
                }
                // Arguments are swapped for descending, so a 3000 ms song sorts before a 2000 ms
                // one.
                return Long.compare(songObject2.getDuration(), songObject1.getDuration());
            default:
                return i;
        }
    }

    /**
     * Raw Comparator entry point. It casts both objects to Song, so any non-Song element throws
     * ClassCastException.
     */
    public int compare(Object obj, Object obj2) {
        return compareSongs((Song) obj, (Song) obj2);
    }
}
