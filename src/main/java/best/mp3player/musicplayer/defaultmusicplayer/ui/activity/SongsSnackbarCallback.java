package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.ads.AdIdProvider;

import com.google.android.material.snackbar.v;
import com.google.android.material.snackbar.w;

/**
 * Finishes a pending removal when the snackbar callback fires.
 */
class SongsSnackbarCallback extends v {
    final SongsUnderPlaylistActivity songsActivity;

    SongsSnackbarCallback(SongsUnderPlaylistActivity songsUnderPlaylistActivity) {
        this.songsActivity = songsUnderPlaylistActivity;
    }

    @Override
    public void c(w snackbar, int i) {
        super.c(snackbar, i);
        // Only codes 2 and 0 pop and delete the removed track. Other codes leave it held by the
        // activity.
        if (i == 2 || i == 0) {
            AdIdProvider popRemovedTrack = this.songsActivity.popRemovedTrack();
            // A null pop means there is nothing to delete.
            if (popRemovedTrack != null) {
                this.songsActivity.deleteTrackFromPlaylist(popRemovedTrack);
            }
        }
    }
}
