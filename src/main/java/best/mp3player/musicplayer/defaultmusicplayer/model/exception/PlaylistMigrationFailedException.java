/*
 * Checked PiException subtype that carries only a message and no underlying cause.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class PlaylistMigrationFailedException extends PiException {

    public PlaylistMigrationFailedException(String s) {
        super(s);
    }
}
