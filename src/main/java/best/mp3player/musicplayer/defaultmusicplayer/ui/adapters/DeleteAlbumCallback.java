/*
 * Receives the result of an album deletion started from the album popup menu. When the result list
 * is non-empty, it removes that row, shows a toast and asks the parent's rowListener to refresh.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;

import java.util.ArrayList;

class DeleteAlbumCallback implements ResultCallback {
    final AlbumMenuItemListener fragment;

    DeleteAlbumCallback(AlbumMenuItemListener albumMenuItemListener) {
        this.fragment = albumMenuItemListener;
    }

    @Override
    public void onResult(ArrayList arrayList) {
        // A null or empty result changes nothing.
        if (arrayList != null && arrayList.size() > 0) {
            // Uses the position captured when the menu item was handled, so the row must not have
            // moved in the meantime.
            fragment.outer.removeAt(fragment.position);
            Toast.makeText(fragment.activity, R.string.album_deleted_toast, Toast.LENGTH_SHORT).show();
            fragment.outer.parent.rowListener.onRefresh();
        }
    }
}
