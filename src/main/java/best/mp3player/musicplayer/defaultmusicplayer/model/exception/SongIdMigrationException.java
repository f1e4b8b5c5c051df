/*
 * Checked exception that extends Exception directly rather than PiException, so a handler catching
 * PiException will not catch it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class SongIdMigrationException extends  Exception {

    public SongIdMigrationException(String message, Throwable cause) {
        super(message, cause);
    }

}
