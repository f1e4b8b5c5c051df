/*
 * Checked PiException subtype whose only constructor takes both a message and the underlying
 * throwable.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class PlaylistOperationException extends PiException {
    public PlaylistOperationException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
