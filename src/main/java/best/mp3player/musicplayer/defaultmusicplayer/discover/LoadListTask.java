/*
 * Loads the smart playlist tracks for sortType and limit by calling the owning
 * SmartPlaylistManager on whatever thread runs this task. It then passes the list through the
 * owner's postToMain inside a DeliverListTask, which hands it to the callback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.SongsLoadedCallback;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;

import java.util.List;

class LoadListTask implements Runnable {
    final SmartPlaylistManager owner;
    final Context context;
    final SmartPlaylistType sortType;
    final int limit;
    final SongsLoadedCallback callback;

    LoadListTask(SmartPlaylistManager owner, Context context, SmartPlaylistType sortType, int limit, SongsLoadedCallback callback) {
        this.owner = owner;
        this.context = context;
        this.sortType = sortType;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void run() {
        List list = this.owner.getSmartPlaylistTracks(this.context, this.sortType, this.limit);
        // The list is passed on unchanged, so the callback gets exactly what
        // getSmartPlaylistTracks returned, even null.
        owner.postToMain(new DeliverListTask(this, list));
    }
}
