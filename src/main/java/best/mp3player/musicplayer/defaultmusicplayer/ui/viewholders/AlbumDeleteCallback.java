/*
 * Handles the result of an album delete started from the row menu: if at least one ID comes back,
 * it toggles selection at the position captured when the menu opened and shows a short toast.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;

import java.util.ArrayList;

class AlbumDeleteCallback implements ResultCallback {
    final AlbumMenuListener owner;

    AlbumDeleteCallback(AlbumMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList deletedIDs) {
        if (deletedIDs != null && deletedIDs.size() > 0) {
            owner.owner.toggleSelection(owner.position);
            Toast.makeText(owner.activity, R.string.album_deleted_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
