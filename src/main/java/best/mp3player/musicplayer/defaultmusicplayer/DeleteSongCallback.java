/*
 * Result handler that TrackActionMenuListener's delete action passes to DeleteHelper. When a
 * non-empty result arrives, it reads the song id and row position from that listener, updates the
 * selection and the adapter, and shows a toast.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;

import java.util.ArrayList;

class DeleteSongCallback implements ResultCallback {
    final TrackActionMenuListener menuListener;

    DeleteSongCallback(TrackActionMenuListener trackActionMenuListener) {
        this.menuListener = trackActionMenuListener;
    }

    @Override
    public void onResult(ArrayList arrayList) {
        // A null or empty list counts as nothing deleted, so no state changes and no toast
        // appears.
        if (arrayList != null && arrayList.size() > 0) {
            PlayActivity.isActive = true;
            // Removes the song id from the shared selection list first, then the row at the menu's
            // stored position from the adapter.
            SelectionState.getSelectedList().remove(this.menuListener.songId);
            TrackActionMenuListener trackActionMenuListener = this.menuListener;
            trackActionMenuListener.parent.removeDuplicateTracks(trackActionMenuListener.position);
            Toast.makeText(this.menuListener.activity, R.string.single_song_deleted, Toast.LENGTH_SHORT).show();
        }
    }
}
