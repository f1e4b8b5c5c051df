/*
 * Builds artist entries from the level-one artist cursor and publishes them through
 * PlayerListStore.setRecentList, the slot that DataLoaderHelper.hasArtists reads.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import android.content.Context;
import android.database.Cursor;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;

import java.util.ArrayList;
import java.util.List;

public class ArtistDataLoader implements DataLoader {
    private Context context;
    private List artists;

    ArtistDataLoader(Context context) {
        this.artists = new ArrayList();
        this.context = context;
    }

    @Override
    public void load() {
        int count = 0;
        Cursor cursor = CursorFactory.getLevelOneCursor(this.context, "artist");
        if(cursor != null) {
            while(cursor.moveToNext()) {
                // Column 0 is the id and column 1 the name; columns 2 and 3 are two counts, which
                // are passed to LocalAlbum in reverse column order.
                String name = cursor.getString(1);
                int firstCount = cursor.getInt(2);
                int secondCount = cursor.getInt(3);
                Long id = Long.valueOf(cursor.getLong(0));
                // A row is kept only when it has a name, both counts are non-zero and the id is
                // non-zero. For example, a row with 0 in column 3 is skipped.
                if(name != null && secondCount != 0 && firstCount != 0 && id.longValue() != 0L) {
                    if(!(MyApplicationHelper.getInstance().getExclusions().isArtistExcluded(firstCount, String.valueOf(id)))) {
                        // count numbers the kept artists from 0, so skipped rows leave no gaps.
                        LocalAlbum artist = new LocalAlbum(count, id.longValue(), name, secondCount, firstCount);
                        this.artists.add(artist);
                        ++count;
                    }
                }
            }

            MediaUtils.closeCursor(cursor);
        }

        // An empty result leaves the store untouched.
        if(count > 0) {
            if(this.artists.size() > 0) {
                PlayerListStore.getInstance().setRecentList(this.artists);
            }
        }
    }
}
