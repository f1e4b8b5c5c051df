/*
 * Checked PiException subtype whose only constructor takes both a message and an underlying cause.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class MPPauseException extends PiException {

    public MPPauseException(String message, Throwable cause) {
        super(message, cause);
    }
}
