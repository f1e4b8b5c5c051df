package best.mp3player.musicplayer.defaultmusicplayer;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;

import java.util.ArrayList;

/**
 * Runs after the delete dialog of a song row popup (SongMenuListener). A null or empty result
 * leaves the list unchanged; otherwise the row is removed and a toast shown.
 */
class SongDeleteCallback implements ResultCallback {
    final SongMenuListener outer;

    SongDeleteCallback(SongMenuListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(ArrayList result) {
        if (result != null && result.size() > 0) {
            if (outer.position >= 0 && outer.position < outer.adapter.songs.size()) {
                outer.adapter.removeItem(outer.position);
                outer.adapter.songIds.remove(outer.songId);
            }
            Toast.makeText(outer.activity, R.string.single_song_deleted, Toast.LENGTH_SHORT).show();
        }
    }
}
