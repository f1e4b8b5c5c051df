/*
 * Click handler for one artist row. It opens SongsUnderActivity with an "Artist" marker, plus the
 * id and the name of the LocalAlbum stored at the captured position in ArtistAdapter's items.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.Intent;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderActivity;

class ArtistClickListener implements View.OnClickListener {
    final ArtistAdapter owner;
    final int position;

    ArtistClickListener(ArtistAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is read at click time, so the handler sends whatever sits at that index when
        // the click happens.
        Intent intent = new Intent(this.owner.activity, SongsUnderActivity.class);
        intent.putExtra("X", "Artist");
        intent.putExtra("id", ((LocalAlbum) this.owner.items.get(this.position)).getAlbumId());
        intent.putExtra("title", ((LocalAlbum) this.owner.items.get(this.position)).getName());
        this.owner.activity.startActivity(intent);
    }
}
