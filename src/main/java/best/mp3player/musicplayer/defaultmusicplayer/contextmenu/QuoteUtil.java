package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

/**
 * Strips double quotes from tokens.
 */
public class QuoteUtil {

    /**
     * Removes every double quote anywhere; a null token throws.
     */
    public static String removeQuotes(String token) {
        return token.replace("\"", "");
    }
}
