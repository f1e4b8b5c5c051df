/*
 * Hands a finished track list to the callback of the LoadListTask that produced it. LoadListTask
 * posts it through its owner's postToMain, so the callback runs there and not on the worker
 * thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.SongsLoadedCallback;

import java.util.List;

class DeliverListTask implements Runnable {
    final LoadListTask owner;
    final List list;

    DeliverListTask(LoadListTask owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        SongsLoadedCallback localCallback = this.owner.callback;
        // With no callback, the list is dropped silently.
        if (localCallback != null) {
            localCallback.onSongsFetched(this.list);
        }
    }
}
