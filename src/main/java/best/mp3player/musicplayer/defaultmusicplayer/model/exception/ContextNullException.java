/*
 * Checked PiException subtype that carries only a message and no underlying cause.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class ContextNullException extends PiException {

    public ContextNullException(String s) {
        super(s);
    }
}
