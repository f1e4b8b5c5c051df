package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

/**
 * Utility to make SQL querying simpler.
 *
 */
public class TextUtil {

    /**
     * returns strings of the form `(?,?,?,?)`
     *
     * @param len number of placeholders needed. Number of SQL placeholders should globally be
     *            within 999
     * @return placeholder list for an SQL IN clause
     */
    public static String makePlaceholders(int len) {
        // The allowed range is 1 to 999, matching the batch size in ConcatKeyUtil. For example, 3
        // gives "(?,?,?)".
        if (len <= 0 || len > 999) {
            throw new IllegalArgumentException("Size = " + len + ", Number Of Host Parameters In A" +
                    " Single SQL Statement should be > 0 and < 1000");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("(");
            for (int i = 0; i < len; i++) {
                sb.append("?,");
            }
            // Drops the trailing comma before closing the parenthesis.
            return sb.substring(0, sb.length() - 1) + ")";
        }
    }

    public static String unknownAlbumIfNull(String albumName) {
        return albumName == null ? "Unknown Album" : albumName;
    }

    public static String unknownArtistIfNull(String artistName) {
        return artistName == null ? "Unknown Artist" : artistName;
    }

    public static String defaultIdIfNull(String id) {
        return id == null ? "-1" : id;
    }
}
