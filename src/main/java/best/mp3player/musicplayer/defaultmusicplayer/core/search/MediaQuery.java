/*
 * Runs three keyword searches against the external audio tables through the activity's
 * ContentResolver, each matching the keyword anywhere in a name with a LIKE pattern and sorting
 * ascending by that name. Each query method returns its cursor unread and unclosed, so the caller
 * iterates and closes it, as LibraryLoader does.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.search;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import best.mp3player.musicplayer.defaultmusicplayer.MediaHelper;

/**
 * Searches the media store for tracks, albums, and artists.
 */
public class MediaQuery {
    private String keyword;

    private Activity activity;

    MediaQuery(String keyword, Activity activity) {
        this.keyword = keyword;
        this.activity = activity;
    }

    /**
     * Combines the base selection from MediaHelper with a match on title, artist or album; the
     * three placeholders are why queryTracks passes the pattern three times.
     */
    private String trackSelection() {
        return MediaHelper.getBaseSelection() + " AND (title LIKE ? OR artist LIKE ? OR album LIKE ?)";
    }

    /**
     * The keyword is wrapped as %keyword%, so "Love" matches "Lovely Day". A null keyword becomes
     * the literal pattern %null%, and any % or _ in the keyword acts as a LIKE wildcard.
     */
    public Cursor queryAlbums() {
        ContentResolver resolver = activity.getContentResolver();
        Cursor indexCursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                albumProjection(), albumSelection(), new String[]{"%" + keyword + "%"}, "album ASC");
        return indexCursor;
    }

    public Cursor queryArtists() {
        ContentResolver resolver = activity.getContentResolver();
        Cursor indexCursor = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                artistProjection(), artistSelection(), new String[]{"%" + keyword + "%"}, "artist ASC");
        return indexCursor;
    }

    public Cursor queryTracks() {
        ContentResolver resolver = activity.getContentResolver();
        Cursor queryCursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                trackProjection(), trackSelection(), new String[]{"%" + keyword + "%",
                        "%" + keyword + "%", "%" + keyword + "%"}, "title ASC");

        return queryCursor;
    }

    /**
     * LibraryLoader.loadAlbums reads these columns by position 0 to 4, so reordering this array
     * changes what it reads; artistProjection is read by position in the same way.
     */
    private String[] albumProjection() {
        return new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                MediaStore.Audio.AlbumColumns.ALBUM_ART};
    }

    private String[] artistProjection() {
        return new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS};
    }

    private String[] trackProjection() {
        return new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.SIZE};
    }

    private String albumSelection() {
        return "album LIKE ?";
    }

    private String artistSelection() {
        return "artist LIKE ?";
    }
}
