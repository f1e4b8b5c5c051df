/*
 * Background Runnable that reads playlist metadata through PlaylistMigrator and posts it to the
 * main thread in a PlaylistListNotifyTask, which passes it to the listener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;

import java.util.List;

class PlaylistLoadTask implements Runnable {
    final Context context;
     final SongsCallback listener;
      final PlaylistMigrator migrator;

    PlaylistLoadTask(PlaylistMigrator migrator, Context context, SongsCallback listener) {
        this.migrator = migrator;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        List playlists = this.migrator.getAllPlaylistMetadata(context);
        // Posting through the main-thread handler makes the listener run on the UI thread, not on
        // the executor.
        this.migrator.postToMainThread(new PlaylistListNotifyTask(this, playlists));
    }
}
