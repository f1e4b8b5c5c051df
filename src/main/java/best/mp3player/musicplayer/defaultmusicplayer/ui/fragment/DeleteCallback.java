/*
 * Handles the result of a song deletion. It closes multi-select mode, removes each reported song
 * from the fragment's track list and animates its row out, shows a count toast, and switches to
 * the empty state once no tracks remain. The result list holds string keys, and each key is looked
 * up in the map given at construction to find its Song.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class DeleteCallback implements ResultCallback {
    final PodcastGenericFragment fragment;

    /**
     * Maps each key string that can appear in the result list to its Song; this class only reads
     * it.
     */
    final Map songMap;

    DeleteCallback(PodcastGenericFragment fragment, Map map) {
        this.fragment = fragment;
        this.songMap = map;
    }

    public void onResult(ArrayList arrayList) {
        Song song;
        int indexOf;
        if (fragment.actionModeActive && fragment.actionMode != null) {
            fragment.actionMode.finish();
        }
        if (arrayList != null && arrayList.size() > 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // The map is checked for every key. When it is null or empty, no rows are removed,
                // but the toast below still reports the full result count.
                if (this.songMap != null && this.songMap.size() > 0) {
                    song = (Song) this.songMap.get(str);
                    // The index is taken before removal so the adapter can be told which row
                    // position disappeared.
                    indexOf = fragment.tracks.indexOf(song);
                    fragment.tracks.remove(song);
                    fragment.adapter.notifyItemRemoved(indexOf);
                }

            }
            // The toast text is the count, a space, then a singular or plural string; for example
            // three keys give "3 " followed by the plural message.
            if (arrayList.size() == 1) {
                Toast.makeText(fragment.getActivity(), arrayList.size() + " " + fragment.getString(R.string.single_song_deleted), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getActivity(), arrayList.size() + " " + fragment.getString(R.string.songs_deleted_toast), Toast.LENGTH_SHORT).show();
            }
            if (fragment.tracks.isEmpty()) {
                fragment.showEmptyState();
            }
        }
    }
}
