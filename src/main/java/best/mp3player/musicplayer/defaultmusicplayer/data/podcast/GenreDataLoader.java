/*
 * Builds genre entries from the level-one genre cursor and publishes them through
 * PlayerListStore.setFavorites. Rows whose id is in the SelectedItems set, and rows without a
 * name, are left out.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import android.content.Context;
import android.database.Cursor;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalArtist;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.SelectedItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GenreDataLoader implements DataLoader {
    private List genres;
    private Context context;

    GenreDataLoader(Context context) {
        super();
        this.genres = new ArrayList();
        this.context = context;
    }

    @Override
    public void load() {
        int count = 0;
        Cursor cursor = CursorFactory.getLevelOneCursor(this.context, "genre");
        if(cursor != null) {
            // A null set excludes nothing. Ids are checked as boxed Long values, so the set must
            // hold Long values for a match.
            Set excludedIds = SelectedItems.getInstance().getItems();
            while(cursor.moveToNext()) {
                // Column 0 is the id and column 1 the name.
                String name = cursor.getString(1);
                Long id = cursor.getLong(0);
                if((excludedIds == null) || !(excludedIds.contains(id))) {
                    if(name == null) {
                        continue;
                    }

                    // count numbers the kept genres from 0 and ends equal to the list size.
                    LocalArtist genre = new LocalArtist(count, id, name);
                    this.genres.add(genre);
                    ++count;
                }
            }

            MediaUtils.closeCursor(cursor);
        }

        // With no kept genres, the favorites slot is left as it was.
        if(count > 0) {
            if(this.genres.size() > 0) {
                PlayerListStore.getInstance().setFavorites(this.genres);
            }
        }
    }
}
