/*
 * Checked PiException subtype, so callers must declare or catch it despite the Error suffix; it
 * carries only a message.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class MPInvalidOperationError extends PiException {

    public MPInvalidOperationError(String message) {
        super(message);
    }
}
