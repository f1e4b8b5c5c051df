/*
 * Checked base exception that most exception types here extend, offering a message-only
 * constructor and one that also chains a cause.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class PiException extends Exception {

    public PiException(String detailedMessage) {
        super(detailedMessage);
    }

    public PiException(String s, Throwable cause) {
        super(s, cause);
    }
}
