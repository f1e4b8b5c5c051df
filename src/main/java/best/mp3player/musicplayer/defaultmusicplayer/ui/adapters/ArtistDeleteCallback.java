/*
 * The result callback for deleting an artist. A non-empty result removes the row at the menu
 * listener's position, shows a toast and asks the fragment's row listener to refresh.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;

import java.util.ArrayList;

class ArtistDeleteCallback implements ResultCallback {
    final ArtistMenuClickListener owner;

    ArtistDeleteCallback(ArtistMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList arrayList) {
        // A null or empty result counts as nothing deleted, so the row stays and no toast is
        // shown.
        if (arrayList != null && arrayList.size() > 0) {
            this.owner.adapter.removeAt(this.owner.position);
            Toast.makeText(this.owner.activity, R.string.artist_deleted_toast, Toast.LENGTH_SHORT).show();
            this.owner.adapter.fragment.rowListener.onRefresh();
        }
    }
}
