/*
 * When a snackbar on the playlist songs screen is dismissed by timeout or swipe, takes the track
 * the activity holds as removed and deletes it from the playlist.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

class SongsSnackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
    final SongsUnderPlaylistActivity songsActivity;

    SongsSnackbarCallback(SongsUnderPlaylistActivity songsUnderPlaylistActivity) {
        this.songsActivity = songsUnderPlaylistActivity;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int i) {
        super.onDismissed(snackbar, i);
        // Snackbar events 2 (timeout) and 0 (swipe) trigger the delete. Action (1), manual (3) and
        // consecutive (4) dismissals leave the removed track with the activity.
        if (i == 2 || i == 0) {
            SongMetaData popRemovedTrack = this.songsActivity.popRemovedTrack();
            // A null pop means no removed track is held, so nothing is deleted.
            if (popRemovedTrack != null) {
                this.songsActivity.deleteTrackFromPlaylist(popRemovedTrack);
            }
        }
    }
}
