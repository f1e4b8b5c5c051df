/*
 * Opens SongsUnderActivity in album mode for the album at a fixed position in AlbumAdapter's list,
 * passing its numeric id and title as extras.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.Intent;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderActivity;

class AlbumItemClickListener implements View.OnClickListener {
    final AlbumAdapter outer;
    /**
     * The position is captured when the listener is built. A later click reads whatever entry sits
     * there at that time, and an index past the end throws.
     */
    final int position;

    AlbumItemClickListener(AlbumAdapter albumAdapter, int i) {
        this.outer = albumAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.activity, SongsUnderActivity.class);
        intent.putExtra("X", "Album");
        // The entry is cast to LocalSong for both the id and the title, so the list must hold
        // LocalSong objects.
        intent.putExtra("id", ((LocalSong) outer.albums.get(position)).getNumericId());
        intent.putExtra("title", ((LocalSong) outer.albums.get(position)).getTitle());
        outer.activity.startActivity(intent);
    }
}
