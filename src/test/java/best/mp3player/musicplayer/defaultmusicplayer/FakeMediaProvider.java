/*
 * Stands in for the device's music library: Robolectric registers the provider under the "media"
 * authority, and onCreate builds an in-memory schema with an audio table, albumart, genres,
 * playlists and playlist_map, and album and artist views grouped from audio. Tests fill it with
 * addSong and addPlaylist. App code reaches it through the ContentResolver: query turns the URI
 * into a table or sub-query via source, then appends the caller's projection, selection and sort
 * order. insert, delete and update map the URI's path segments to one table. All state lives in
 * the db field, so each install starts empty.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The device's music library for tests: a content provider for the "media" authority over an
 * in-memory SQLite database, answering the MediaStore audio URIs (media, albums, artists, genres,
 * playlists and their members, album art) with real queries over the songs a test adds.
 */
public class FakeMediaProvider extends ContentProvider {
    /**
     * Set in onCreate; a null path makes SQLiteDatabase.create return an in-memory database that
     * holds every table and view below.
     */
    private SQLiteDatabase db;

    /** Registers a fresh, empty library and returns it. */
    public static FakeMediaProvider install() {
        // setupContentProvider instantiates the class, calls onCreate and registers it for the
        // authority, so each call replaces the library with a new empty one.
        return Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT, artist TEXT,"
                + " artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, _size INTEGER, _data TEXT,"
                + " date_added INTEGER, date_modified INTEGER, is_music INTEGER DEFAULT 1, track INTEGER DEFAULT 0,"
                + " year INTEGER DEFAULT 0, mime_type TEXT DEFAULT 'audio/mpeg', title_key TEXT, composer TEXT,"
                + " bookmark INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                + " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, genre TEXT)");
        db.execSQL("CREATE TABLE albumart (album_id INTEGER PRIMARY KEY, _data TEXT)");
        // One album row per album_id, with album_art looked up in albumart and album_key equal to
        // the plain album name; songs with the same album name share an album_id, so they group
        // together.
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist, artist_id,"
                + " COUNT(*) AS numsongs, (SELECT _data FROM albumart WHERE albumart.album_id = audio.album_id) AS album_art,"
                + " MIN(year) AS minyear, MAX(year) AS maxyear, album AS album_key FROM audio GROUP BY album_id");
        // One artist row per artist_id, counting its tracks and its distinct albums.
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, artist AS artist_key FROM audio GROUP BY artist_id");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT, date_added INTEGER,"
                + " date_modified INTEGER)");
        db.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER,"
                + " play_order INTEGER)");
        return true;
    }

    /** Adds a song and returns its id. Album and artist ids follow from their names. */
    public long addSong(String title, String artist, String album, String genre, long durationMs, String path) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        // The display name always ends in ".mp3", whatever extension the path has.
        v.put("_display_name", title + ".mp3");
        // Lowercasing the key makes a sort on title_key ignore case, e.g. "Alpha" sorts before
        // "beta".
        v.put("title_key", title.toLowerCase());
        v.put("artist", artist);
        // Ids come from the names via idOf, so two songs by "Bob" share one artist_id, and "Two"
        // becomes one album_id, without a separate insert.
        v.put("artist_id", idOf(artist));
        v.put("album", album);
        v.put("album_id", idOf(album));
        v.put("duration", durationMs);
        // A size derived from the title, e.g. "Alpha" gives 1005.
        v.put("_size", 1000 + title.length());
        v.put("_data", path);
        v.put("genre", genre);
        // MediaStore dates are in seconds, hence the division of the millisecond clock.
        long now = System.currentTimeMillis() / 1000;
        v.put("date_added", now);
        v.put("date_modified", now);
        long id = db.insert("audio", null, v);
        // A genre row is added only for the first song with that name; songs stay linked to their
        // genre by name, which source joins on.
        if (genre != null && DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM genres WHERE name = ?", new String[]{genre}) == 0) {
            ContentValues g = new ContentValues();
            g.put("name", genre);
            db.insert("genres", null, g);
        }
        return id;
    }

    /** Adds a device playlist holding the given song ids in order, and returns its id. */
    public long addPlaylist(String name, List<Long> songIds) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("_data", "/storage/emulated/0/Playlists/" + name);
        // The playlist's own row id is returned and stored in each member row; play_order counts
        // from 0 in the order the ids are given.
        long id = db.insert("playlists", null, v);
        int order = 0;
        for (long songId : songIds) {
            ContentValues m = new ContentValues();
            m.put("playlist_id", id);
            m.put("audio_id", songId);
            m.put("play_order", order++);
            db.insert("playlist_map", null, m);
        }
        return id;
    }

    /**
     * Masking the sign bit keeps the hash non-negative, and taking it modulo 1000000 plus 1 gives
     * an id from 1 to 1000000; a null name maps to 0.
     */
    private static long idOf(String name) {
        return name == null ? 0 : (name.hashCode() & 0x7fffffffL) % 1000000 + 1;
    }

    /** The table or sub-query that a MediaStore URI names. */
    private String source(Uri uri) {
        List<String> p = uri.getPathSegments();
        // p: [volume, "audio", kind, (id, sub)]
        String kind = p.size() > 2 ? p.get(2) : "";
        switch (kind) {
            case "media":
                // A single song is wrapped as a sub-query, so the caller's projection, selection
                // and sort still apply on top of it.
                return p.size() > 3 ? "(SELECT * FROM audio WHERE _id = " + Long.parseLong(p.get(3)) + ")" : "audio";
            case "albums":
                return "albums";
            case "albumart":
                return "albumart";
            case "artists":
                // With five or more segments (artists, id, albums) this is that artist's albums
                // from the albums view; with exactly four, it still returns the whole artists
                // view.
                return p.size() > 4 ? "(SELECT * FROM albums WHERE artist_id = " + Long.parseLong(p.get(3)) + ")" : "artists";
            case "genres":
                if (p.size() > 4) {
                    // Genre members are songs whose genre text equals the genre's name; audio_id
                    // is added as a copy of the song id for callers that read members by that
                    // column.
                    return "(SELECT audio.*, audio._id AS audio_id FROM audio JOIN genres ON audio.genre = genres.name"
                            + " WHERE genres._id = " + Long.parseLong(p.get(3)) + ")";
                }
                return "genres";
            case "playlists":
                if (p.size() > 4) {
                    // Playlist members expose the map row as _id and the song as audio_id, plus
                    // play_order and playlist_id.
                    return "(SELECT audio.*, playlist_map._id AS _id, audio._id AS audio_id, playlist_map.play_order,"
                            + " playlist_map.playlist_id FROM playlist_map JOIN audio ON audio._id = playlist_map.audio_id"
                            + " WHERE playlist_map.playlist_id = " + Long.parseLong(p.get(3)) + ")";
                }
                return "playlists";
            default:
                // Any other or missing kind reads the audio table.
                return "audio";
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StringBuilder sql = new StringBuilder("SELECT ");
        // Projection columns are joined verbatim; a null projection selects every column.
        sql.append(projection == null ? "*" : String.join(", ", projection));
        sql.append(" FROM ").append(source(uri));
        if (selection != null && !selection.isEmpty()) {
            sql.append(" WHERE ").append(selection);
        }
        if (sortOrder != null && !sortOrder.isEmpty()) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        // selectionArgs bind to the ? placeholders in the selection, while the sort order is
        // pasted in as raw SQL.
        return db.rawQuery(sql.toString(), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // One MIME type is returned for every URI.
        return "vnd.android.cursor.dir/audio";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> p = uri.getPathSegments();
        // A URI without a kind segment inserts into audio.
        String kind = p.size() > 2 ? p.get(2) : "media";
        if (kind.equals("playlists") && p.size() > 4) {
            // The playlist id is taken from the URI and overrides any value the caller passed; the
            // returned URI appends the new map row's id to the members URI.
            values.put("playlist_id", Long.parseLong(p.get(3)));
            return ContentUris.withAppendedId(uri, db.insert("playlist_map", null, values));
        }
        if (kind.equals("albumart")) {
            // album_id is the albumart primary key, so REPLACE makes setting art again for an
            // album overwrite the old row.
            return ContentUris.withAppendedId(uri, db.insertWithOnConflict("albumart", null, values, SQLiteDatabase.CONFLICT_REPLACE));
        }
        String table = kind.equals("playlists") ? "playlists" : kind.equals("genres") ? "genres" : "audio";
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> p = uri.getPathSegments();
        String kind = p.size() > 2 ? p.get(2) : "media";
        // Playlist members delete from playlist_map, playlists from playlists, album art from
        // albumart, and any other kind from audio.
        String table = kind.equals("playlists") ? (p.size() > 4 ? "playlist_map" : "playlists") : kind.equals("albumart") ? "albumart" : "audio";
        if (p.size() == 4) {
            // Exactly four segments means the last one is a row id, e.g. playlists/7 deletes that
            // playlist; albumart rows are keyed on album_id, not _id. Members URIs have five
            // segments and use the caller's selection.
            return db.delete(table, (table.equals("albumart") ? "album_id" : "_id") + " = ?", new String[]{p.get(3)});
        }
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> p = uri.getPathSegments();
        // Genre updates go straight to the genres table with the caller's selection.
        if (p.size() > 2 && p.get(2).equals("genres")) {
            return db.update("genres", values, selection, selectionArgs);
        }
        if (values.containsKey("album")) {
            // The new album_id comes from idOf on the new name, so the albums view regroups the
            // song under it.
            values.put("album_id", idOf(values.getAsString("album"))); // as MediaStore does: a renamed album is another album
        }
        // media/id updates that one song; any other URI updates audio with the caller's selection.
        if (p.size() == 4 && p.get(2).equals("media")) {
            return db.update("audio", values, "_id = ?", new String[]{p.get(3)});
        }
        return db.update("audio", values, selection, selectionArgs);
    }
}
