/*
 * Receives the ids of songs that the delete flow in SongsActionModeCallback reports as deleted,
 * and removes each one from the SongsUnderActivity adapter. It uses the owner's id-to-Song map to
 * find each row, then shows a count toast and refreshes track info.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteSongsConfirmListener implements ResultCallback {
    final SongsActionModeCallback owner;

    DeleteSongsConfirmListener(SongsActionModeCallback owner) {
        this.owner = owner;
    }

    public void onResult(ArrayList deletedIds) {
        // A null or empty result ends here, with no toast and no refresh.
        if (deletedIds != null) {
            if (deletedIds.size() <= 0) {
                return;
            }
            // If no songs were remembered at selection time, nothing is removed, even when ids
            // came back.
            if ((this.owner.selectedItems != null) && (this.owner.selectedItems.size() > 0)) {
                Iterator iterator = deletedIds.iterator();
                while (iterator.hasNext()) {
                    String str = (String) iterator.next();
                    // Looks up the Song remembered for this id, then finds its current row through
                    // indexOf, which compares with equals; both the row and the id set entry are
                    // dropped.
                    Song song = (Song) this.owner.selectedItems.get(str);
                    int i = this.owner.activity.adapter.songs.indexOf(song);
                    this.owner.activity.adapter.removeItem(i);
                    this.owner.activity.adapter.songIds.remove(str);
                }
                // The count comes from deletedIds, so three ids give "3 " followed by the
                // songs_deleted_toast text.
                Toast.makeText(this.owner.activity, deletedIds.size() + " " + this.owner.activity.getString(R.string.songs_deleted_toast), Toast.LENGTH_SHORT).show();
                this.owner.activity.updateTrackInfo();
            }
        }
    }
}
