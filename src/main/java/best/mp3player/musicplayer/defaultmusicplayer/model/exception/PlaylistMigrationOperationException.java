/*
 * Checked PiException subtype whose only constructor wraps the underlying throwable together with
 * a message.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class PlaylistMigrationOperationException extends PiException {
    public PlaylistMigrationOperationException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
