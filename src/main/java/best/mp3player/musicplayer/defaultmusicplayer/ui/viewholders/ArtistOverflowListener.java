/*
 * Opens the artist row's popup menu when its overflow button is tapped, and ignores the tap while
 * the holder has no adapter position (-1).
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import android.view.View;

class ArtistOverflowListener implements View.OnClickListener {
    final ArtistViewHolder owner;

    ArtistOverflowListener(ArtistViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final int position = owner.getAdapterPosition();
        if (position != -1) {
            owner.showPopupMenu(v, owner.activity, owner.artist, position);
        }
    }
}
