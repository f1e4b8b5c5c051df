/*
 * Checked PiException subtype that carries only a message and no underlying cause.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.exception;

public class SinglePlaylistMigrationFailedException extends PiException {

    public SinglePlaylistMigrationFailedException(String s) {
        super(s);
    }
}
