/*
 * Background job that loads a playlist's songs from the repository and posts the same list
 * reference to the main thread for the caller's callback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;

import java.util.List;

class GetPlaylistSongsRunnable implements Runnable {

    final PlaylistManager manager;
    final Context context;
    final String playlistId;
    final SongsLoadedCallback callback;

    GetPlaylistSongsRunnable(PlaylistManager manager, Context context, String playlistId, SongsLoadedCallback callback) {
        this.manager = manager;
        this.context = context;
        this.playlistId = playlistId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The context is passed through to the repository and stays referenced by this job until
        // the load has finished.
        List list = manager.repository.getPlaylistSongs(context, playlistId);
        manager.postToMainThread(new SongsLoadedRunnable(this, list));
    }
}
