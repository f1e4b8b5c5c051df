/*
 * Reacts to a playlist add action: onStarted does nothing, and onFinished writes a warning under
 * PlaylistAdapter.TAG. No reference to the adapter is kept.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistActionCallback;

class PlaylistAddCallback implements PlaylistActionCallback {

    PlaylistAddCallback(final PlaylistAdapter owner) {
    }

    @Override
    public void onFinished() {
        LogHelper.logWarn(PlaylistAdapter.TAG, "onFailure when adding songs to playlist ");
    }

    @Override
    public void onStarted() {
    }
}
