package best.mp3player.musicplayer.defaultmusicplayer.core.state;

/**
 * Size category index and its display name.
 */
public class SizeCategory {
    /**
     * Valid values are 0, 1 and 2; any other value makes getSizeName return "NA".
     */
    public static int size;

    /**
     * Returns the size name, or "NA" for an unknown index.
     */
    public static String getSizeName() {
        switch (size) {
            case 0:
                return "Small";
            case 1:
                return "Medium";
            case 2:
                return "Large";
            default:
                return "NA";
        }
    }
}
