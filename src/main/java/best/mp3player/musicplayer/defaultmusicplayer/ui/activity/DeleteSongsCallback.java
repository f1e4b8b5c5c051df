/*
 * Receives the keys of deleted songs and maps each one through the captured map to its track
 * object. It removes that track's row from the playlist screen's adapter, then shows a count toast
 * and refreshes the track count.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ads.AdIdProvider;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class DeleteSongsCallback implements ResultCallback {
    final SongsUnderPlaylistActivity songsActivity;
    final Map songMap;

    DeleteSongsCallback(SongsUnderPlaylistActivity songsUnderPlaylistActivity, Map map) {
        this.songsActivity = songsUnderPlaylistActivity;
        this.songMap = map;
    }

    @Override
    public void onResult(ArrayList arrayList) {
        // A null or empty result, or a null or empty map, leaves the list and count untouched with
        // no toast.
        if (arrayList != null && arrayList.size() > 0) {
            Map map = this.songMap;
            if (map != null && map.size() > 0) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    AdIdProvider trackInfo = (AdIdProvider) this.songMap.get((String) it.next());
                    // The row index comes from indexOf on the activity's tracks list, which
                    // compares with equals. The track from the map must therefore match an item
                    // held there.
                    this.songsActivity.trackAdapter.removeItem(this.songsActivity.tracks.indexOf(trackInfo));
                }
                // The count is the number of keys received, e.g. 3 keys give "3 " followed by the
                // deleted-songs string.
                Toast.makeText(this.songsActivity, arrayList.size() + " " + this.songsActivity.getString(R.string.songs_deleted_toast), Toast.LENGTH_SHORT).show();
                this.songsActivity.updateTrackCountInfo();
            }
        }
    }
}
