/*
 * Opens the app's SQLite database, defSongInfoDatabase, at schema version 2 through one shared
 * SQLiteOpenHelper. A fresh install creates all eight tables in onCreate. A database at version 1
 * gets only local_music_store added in onUpgrade, and any other older version throws. The helper
 * is built lazily on the first getInstance call, and SQLiteOpenHelper opens, creates or upgrades
 * the file when a readable or writable database is first requested.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Volatile so that the instance built inside the synchronized block is visible to threads that
     * check it without the lock.
     */
    private static volatile DatabaseHandler instance;
    private static final String DATABASE_NAME = "defSongInfoDatabase";
    /**
     * If this becomes 3, an existing version-2 database reaches the default branch of onUpgrade
     * and throws, unless a case for 2 is added there.
     */
    private static final int DATABASE_VERSION = 2;

    static {
        LogHelper.toLogTag("DatabaseHandler");
    }

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the context from the first call is used to build the helper; later calls return the
     * same instance.
     */
    protected static DatabaseHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHandler.class) {
                if (instance == null) {
                    instance = new DatabaseHandler(context);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String DEF_SONGCOVER = "CREATE TABLE IF NOT EXISTS def_songcover(songid INTEGER PRIMARY KEY,songcoverpath TEXT,song_name TEXT,album_name TEXT,file_size INTEGER NOT NULL DEFAULT -1,song_duration INTEGER NOT NULL DEFAULT -1)";

        String DEF_PLAYLIST_SONG_ORDER = "CREATE TABLE IF NOT EXISTS def_playlist_song_order (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER NOT NULL, song_id INTEGER NOT NULL, song_order INTEGER NOT NULL,playlist_song_id INTEGER NOT NULL DEFAULT -1);";


        String DEF_PLAYLIST = "CREATE TABLE IF NOT EXISTS def_playlist(_id INTEGER PRIMARY KEY AUTOINCREMENT, android_playlist_id INTEGER DEFAULT -1, playlist_name TEXT UNIQUE NOT NULL COLLATE NOCASE, created_date INTEGER NOT NULL, modified_date INTEGER NOT NULL, is_migrated INTEGER DEFAULT 1);";


        String DEF_PLAYLIST_SONG = "CREATE TABLE IF NOT EXISTS def_playlist_song(_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER NOT NULL, song_id INTEGER NOT NULL, song_name TEXT NOT NULL, song_duration INTEGER NOT NULL, date_added INTEGER NOT NULL,album_name TEXT,file_size INTEGER NOT NULL DEFAULT -1,source TEXT DEFAULT 'local' COLLATE NOCASE,youtube_id TEXT,channel_name TEXT )";
        String DEF_YT_MEDIA_STORE = "CREATE TABLE IF NOT EXISTS def_youtube_mediastore(_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT UNIQUE, video_title TEXT, channel_name TEXT, video_duration INTEGER NOT NULL DEFAULT -1 )";
        String CREATE_RESPONSE_CACHE_STRING = "CREATE TABLE IF NOT EXISTS def_json_response_cache (url TEXT PRIMARY KEY,json_response TEXT, cache_expiry INTEGER NOT NULL DEFAULT 3600, cached_timestamp INTEGER NOT NULL DEFAULT -1 )";

        String DEF_LOCAL_MUSIC_STORE_CREATE_QUERY = "CREATE TABLE IF NOT EXISTS local_music_store(_id INTEGER PRIMARY KEY AUTOINCREMENT, song_name TEXT NOT NULL, duration INTEGER NOT NULL, file_size INTEGER NOT NULL )";

        // def_song_info rows are unique on (file_size, duration, song_name, youtube_id), so an
        // insert that repeats all four non-null values fails. The flags and lastplayed_location
        // default to 0, and size and duration default to -1.
        String DEF_SONGINFO_CREATE_QUERY = "CREATE TABLE IF NOT EXISTS def_song_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, song_name TEXT DEFAULT '', album_name TEXT, play_count INTEGER DEFAULT 0, lastplayed_timestamp INTEGER DEFAULT 0, file_size INTEGER DEFAULT -1, duration INTEGER DEFAULT -1, is_favourite INTEGER DEFAULT 0, lastplayed_location INTEGER DEFAULT 0, is_audiobook INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, source TEXT DEFAULT 'local' COLLATE NOCASE ,channel_name TEXT DEFAULT '' ,youtube_id TEXT DEFAULT '',  UNIQUE (file_size,duration,song_name,youtube_id) );";

        // Each statement uses IF NOT EXISTS and no table declares a foreign key, so the order of
        // these calls carries no dependency.
        db.execSQL(DEF_SONGINFO_CREATE_QUERY);
        db.execSQL(DEF_SONGCOVER);
        db.execSQL(DEF_PLAYLIST_SONG_ORDER);
        db.execSQL(DEF_PLAYLIST);
        db.execSQL(DEF_PLAYLIST_SONG);
        db.execSQL(DEF_YT_MEDIA_STORE);
        db.execSQL(CREATE_RESPONSE_CACHE_STRING);
        db.execSQL(DEF_LOCAL_MUSIC_STORE_CREATE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The target version is ignored. The single case lifts version 1 to 2 by adding
        // local_music_store, and break keeps it from falling into the throwing default.
        switch (oldVersion) {
            case 1:
                // This statement is identical to the one run in onCreate, so upgraded and fresh
                // databases end with the same local_music_store schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS local_music_store(_id INTEGER PRIMARY KEY AUTOINCREMENT, song_name TEXT NOT NULL, duration INTEGER NOT NULL, file_size INTEGER NOT NULL )");
            break;
            default:
                // Any oldVersion other than 1 throws IllegalStateException, which propagates out
                // of getReadableDatabase or getWritableDatabase.
                throw new IllegalStateException("onUpgrade() with unknown oldVersion " + oldVersion);
        }
    }

    // Does nothing.
    public void setLoggingEnabled(boolean enabled) {}

}
