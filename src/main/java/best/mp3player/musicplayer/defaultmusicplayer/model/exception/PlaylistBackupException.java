/*
 * Checked PiException subtype whose only constructor takes both a message and an underlying cause.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class PlaylistBackupException extends PiException {


    public PlaylistBackupException(String message , Throwable cause) {
        super(message, cause);
    }
}
