/*
 * Reads album rows from the level-one album cursor and turns each into a LocalSong. It drops null
 * rows and those the app's exclusions mark, then publishes the kept list through
 * PlayerListStore.setQueue, the slot that DataLoaderHelper.hasAlbums checks.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import android.content.Context;
import android.database.Cursor;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;

import java.util.ArrayList;
import java.util.List;

public class AlbumDataLoader implements DataLoader {
    private List albums;
    private Context context;

    AlbumDataLoader(Context context) {
        this.albums = new ArrayList();
        this.context = context;
    }

    @Override
    public void load() {
        Cursor cursor = CursorFactory.getLevelOneCursor(this.context, "album");
        if(cursor != null) {
            int count = 0;
            while(cursor.moveToNext()) {
                LocalSong album = MediaUtils.albumFromCursor(cursor);
                if(album != null) {
                    // Exclusion is checked with the album's track number and its numeric id as
                    // text.
                    if(!MyApplicationHelper.getInstance().getExclusions().isAlbumExcluded(album.getTrackNumber(), String.valueOf(album.getNumericId()))) {
                        this.albums.add(album);
                        ++count;
                    }
                }
            }

            // The cursor is closed before the store is written.
            MediaUtils.closeCursor(cursor);
            // With zero kept albums the store is not written, so its previous queue stays.
            if(count != 0) {
                if(this.albums.size() > 0) {
                    PlayerListStore.getInstance().setQueue(this.albums);
                }
            }
        }
    }
}
