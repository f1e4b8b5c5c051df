/*
 * Checked PiException subtype whose only constructor pairs a message with the underlying
 * throwable.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class MPPrepareException extends PiException {


    public MPPrepareException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
