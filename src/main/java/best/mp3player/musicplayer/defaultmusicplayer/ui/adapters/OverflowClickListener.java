/*
 * Overflow-icon handler for an artist row. When clicked, it looks up the LocalAlbum at the
 * captured position in ArtistAdapter's items and asks the adapter to show that artist's menu,
 * anchored on the tapped view.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;

class OverflowClickListener implements View.OnClickListener {
    final ArtistAdapter owner;
    final int position;

    OverflowClickListener(ArtistAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.owner.showArtistMenu(view, this.owner.activity, (LocalAlbum) this.owner.items.get(this.position));
    }
}
