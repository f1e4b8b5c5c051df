/*
 * Updates the track list after DeleteHelper reports on the song held by the menu listener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;

import java.util.ArrayList;

class SongDeleteCallback implements ResultCallback {
    final SongMenuItemListener outer;

    SongDeleteCallback(SongMenuItemListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(ArrayList result) {
        // A null or empty result changes nothing. Otherwise the id leaves selectedItems, the
        // captured row is removed, a toast shows and the list refreshes.
        if (result != null && result.size() > 0) {
            outer.trackAdapter.selectedItems.remove(outer.songId);
            outer.trackAdapter.removeTrack(outer.position);
            Toast.makeText(outer.activity, R.string.single_song_deleted, Toast.LENGTH_SHORT).show();
            outer.trackAdapter.adapter.rowListener.onRefresh();
        }
    }
}
