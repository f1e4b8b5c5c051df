/*
 * Opens the overflow menu for the album at a captured position in AlbumAdapter's list when its
 * menu button is clicked.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;

class AlbumMenuClickListener implements View.OnClickListener {
    final AlbumAdapter outer;
    final int position;

    AlbumMenuClickListener(AlbumAdapter albumAdapter, int i) {
        this.outer = albumAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The clicked view and the adapter's activity are handed to showOverflowMenu together with
        // the LocalSong at that position.
        outer.showOverflowMenu(view, outer.activity, (LocalSong) outer.albums.get(position));
    }
}
