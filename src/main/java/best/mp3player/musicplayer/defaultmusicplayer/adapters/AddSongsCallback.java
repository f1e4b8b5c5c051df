/*
 * Receives the outcome of an add-songs request made by the adapter's addSongsToPlaylist:
 * onFinished writes a warning under the adapter's log tag and onStarted does nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistActionCallback;

/**
 * Result of adding songs to a playlist.
 */
class AddSongsCallback  implements PlaylistActionCallback {

    AddSongsCallback(PlaylistRecyclerAdapter playlistRecycleAdapter) {
    }

    @Override
    public void onFinished() {
        LogHelper.logWarn(PlaylistRecyclerAdapter.TAG, "onFailure when adding songs to playlist ");
    }

    @Override
    public void onStarted() {

    }
}
