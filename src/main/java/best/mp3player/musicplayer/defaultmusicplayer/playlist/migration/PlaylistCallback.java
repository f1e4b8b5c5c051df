/*
 * Success-or-error-code callback that the delete and rename result runnables call on the main
 * thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

public interface PlaylistCallback {
    void onSuccess();

    void onError(int error);
}
