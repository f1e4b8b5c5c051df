/*
 * Routes item callbacks from a playlist's song list to SongsUnderPlaylistActivity, reading and
 * writing its actionMode and selectionMode fields directly. onItemMoved is skipped while
 * selecting. onItemRemoved starts a contextual action mode if none is open and passes the position
 * on as a selection change. onItemChanged either does the same selection update or, with no action
 * mode, plays the playlist from the tapped position and records analytics.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongCategoryKeys;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistItemCallback;

import java.util.List;

class SongsUnderPlaylistListener3 implements PlaylistItemCallback {

    final SongsUnderPlaylistActivity activity;

    SongsUnderPlaylistListener3(SongsUnderPlaylistActivity songsUnderPlaylistActivity) {
        this.activity = songsUnderPlaylistActivity;
    }

    @Override
    public void onItemMoved(int i, int i2) {
        // The forwarded call is skipped whenever selectionMode is true, so nothing is passed on
        // during multi-select.
        if (!this.activity.selectionMode) {
            this.activity.onTrackMenuItemSelected(i, i2);
        }
    }

    @Override
    public void onItemRemoved(int i) {
        // The action mode is created only on the first such call; later calls reuse it and only
        // pass position i to onSelectionChanged.
        if (this.activity.actionMode == null) {
            this.activity.actionMode = this.activity.startSupportActionMode(this.activity.itemCallback);
            this.activity.selectionMode = true;
        }
        this.activity.onSelectionChanged(i);
    }

    @Override
    public void onItemChanged(int i) {
        LogHelper.logInfo(SongsUnderPlaylistActivity.TAG, "onItemClick() called with: position = [" + i + "]");
        // With an action mode open, a tap only updates selection and returns before playback and
        // analytics.
        if (this.activity.actionMode != null) {
            this.activity.onSelectionChanged(i);
            return;
        }
        // collectYoutubeSongs runs before the id list is taken, and playSongsAt then gets the full
        // id list with position i as the starting track.
        this.activity.collectYoutubeSongs();
        List trackIds = this.activity.getTrackIds();
        ContextMenuUtil.playSongsAt(this.activity, trackIds, i, SongsUtil.isSongsFeatureEnabled());
        this.activity.logPlaylistOpened();
        // The source label is "youtube" when the tapped track is a YoutubeMetaData and "local"
        // otherwise, so i must be a valid index into tracks.
        String str = this.activity.tracks.get(i) instanceof YoutubeMetaData ? "youtube" : "local";
        AnalyticsTracker.getInstance().trackTrackClick(SongCategoryKeys.getPlaylistSongsKey(this.activity.playlistType), str);
    }
}
