/*
 * Checked PiException subtype that carries a message only, without a wrapped cause.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class MPOnErrorException extends PiException {
    public MPOnErrorException(String s) {
        super(s);
    }
}
