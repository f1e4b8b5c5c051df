/*
 * Stores and retrieves raw JSON response strings in a local SQLite table, keyed by the url column,
 * through one shared instance built on the shared DatabaseHandler. writeToCache stamps each row
 * with the current wall-clock time in milliseconds and, optionally, an expiry in seconds.
 * readFromCache compares that stamp against the current time only when the caller asks for expiry
 * checking. clearAll empties the whole table. SQLite errors in these operations are logged and
 * sent to the crash reporter rather than thrown, so callers see null or false instead of an
 * exception.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

public class JsonResponseCacheDal {
    /**
     * Volatile so that a thread skipping the synchronized block in getInstance still sees a fully
     * constructed object.
     */
    private static volatile JsonResponseCacheDal instance;
    private DatabaseHandler databaseHelper;
    private static final String logTag = LogHelper.toLogTag("JsonResponseCacheDAL");

    private JsonResponseCacheDal(Context context) {
        databaseHelper = DatabaseHandler.getInstance(context);
    }

    /**
     * Double-checked locking creates the single instance once; the context is only used on the
     * first call, and contexts passed later are ignored.
     */
    public static JsonResponseCacheDal getInstance(Context context) {
        if (instance == null) {
            synchronized (JsonResponseCacheDal .class) {
                if (instance == null) {
                    instance = new JsonResponseCacheDal (context);
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        LogHelper.logInfo(logTag, "clearAllCacheData() :: ");
        try {
            SQLiteDatabase writableDb = databaseHelper.getWritableDatabase();
            String table = "def_json_response_cache ";
            // With a null where clause and null arguments, every row is deleted, and the return
            // value is the number of rows removed.
            int rowsDeleted = writableDb.delete(table,
                    null,
                    null);
            LogHelper.logInfo(logTag, "clearAllCacheData() :: rowsDeleted : [" + rowsDeleted + "]");
        } catch(SQLiteException ex) {
            LogHelper.logError(logTag, ex, "SQLiteException occurred when clearing cache data");
            CrashReporterHolder.reporter.recordException(ex);
        }
    }


    /**
     * Reads from the Cache . If Cache expiry feature should be considered then pass shouldConsiderCacheExpireTime as true
     */
    public String readFromCache(String url, boolean shouldConsiderCacheExpireTime) {
        LogHelper.logInfo(logTag,
                "readFromDBCache() :: Trying to load Json from Cache . url : [ : " + url +
                        " ], shouldConsiderCacheExpireTime : ["
                + shouldConsiderCacheExpireTime  + "]");
        // Stays null on a miss, on expiry, or when the query fails before a row is read; any of
        // these is returned as null.
        String jsonData = null;
        long startTime = System.nanoTime();
        Cursor cursor = null;
        try{
            SQLiteDatabase readableDb = databaseHelper.getReadableDatabase();
            String table = "def_json_response_cache ";
            String selection = "url = ? ";
            String[] selectionargs = {url};
            cursor = readableDb.query(
                    table,   // The table to query
                    null,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionargs,          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    null,               // The sort order
                    null
            );

            // No matching row returns null right away; the finally block still closes the cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first matching row is read.
                jsonData = cursor.getString(cursor.getColumnIndex("json_response"));

                long cachedTime = cursor.getLong(cursor.getColumnIndex("cached_timestamp"));
                long currentTime = System.currentTimeMillis();
                // The cached data counts as expired if cachedTime is -1 or it is older than cacheExpirySeconds
                long cacheExpirySeconds = cursor.getLong(cursor.getColumnIndexOrThrow("cache_expiry"));
                // Both values come from the stored row: the timestamp is in milliseconds and the
                // expiry is in seconds, so the elapsed time is divided by 1000 before the
                // comparison.
                LogHelper.logInfo(logTag,"readFromDBCache() ::  cachedTime : [ " + cachedTime +" ]  , cacheExpirySeconds : [" + cacheExpirySeconds + " ]" );
                // Expiry is only enforced when shouldConsiderCacheExpireTime is true
                if (shouldConsiderCacheExpireTime && ((cachedTime == -1) || ((currentTime - cachedTime) / 1000) > cacheExpirySeconds)) {
                    // Example: cachedTime 1,000,000, currentTime 1,130,000 and expiry 120 gives
                    // 130 s elapsed, so the entry is expired by 10 s. Integer division truncates,
                    // so 120,999 ms counts as 120 s and is not expired.
                    LogHelper.logInfo(logTag,"readFromDBCache() ::  Cache Expired : [ " + (((currentTime - cachedTime) / 1000) - cacheExpirySeconds) + " ] seconds ago . So , not returning the data from Cache ");
                    jsonData = null;
                }
            } else {
                LogHelper.logInfo(logTag,"readFromDBCache() :: Data not present in JSON ");
                return null;
            }
            long timeTaken = System.nanoTime();
            LogHelper.logInfo(logTag,"readFromDBCache() :: json data : [ "
                    +   jsonData + "]" );
            LogHelper.logInfo(logTag,"readFromDBCache() :: time taken to read data : [ "
                    +  (timeTaken - startTime) / 1000000 + " ms ]" );
        } catch(SQLiteException ex) {
            // The exception is not rethrown; the method then returns jsonData as it stood when the
            // exception occurred.
            LogHelper.logWarn(logTag, ex, "SQLiteException occured when reading from cache");
            CrashReporterHolder.reporter.recordException(ex);
        } finally {
            // Runs on every exit path, including the early return on a miss.
            MediaUtils.closeCursor(cursor);
        }
        return jsonData;
    }


    /**
     * Writes the json response to cache.
     */
    public boolean writeToCache(String url, String jsonResponse, long cacheExpiryAfterInSeconds) {
        LogHelper.logInfo(logTag,
                "writeIntoDBCache() :: url : ["
                        + url + "], json : [" + jsonResponse + "], cacheExpiryAfter : [" + cacheExpiryAfterInSeconds+ "]");
        boolean isAdditionSuccessful = false;
        try{
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("json_response", jsonResponse);
            // Milliseconds since the epoch; readFromCache subtracts this from
            // System.currentTimeMillis().
            values.put("cached_timestamp", System.currentTimeMillis());
            // Passing -1 leaves cache_expiry out of the inserted values, so the row takes whatever
            // the schema supplies for that column.
            if (cacheExpiryAfterInSeconds != -1) {
                values.put("cache_expiry", cacheExpiryAfterInSeconds);
            }

            // Insert the new row, returning the primary key value of the new row
            long newRowId = db.insertWithOnConflict("def_json_response_cache ", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict returns -1 on failure; CONFLICT_REPLACE lets a write that
            // conflicts on a unique constraint replace the old row instead of failing.
            isAdditionSuccessful = !(newRowId == -1);
        } catch(SQLiteException ex) {
            LogHelper.logError(logTag,"writeIntoDBCache() :: exception occured when writing into DB : " + ex);
            CrashReporterHolder.reporter.recordException(ex);
        }


        LogHelper.logInfo(logTag,
                "writeIntoDBCache() :: isAdditionSuccessful : ["
                        + isAdditionSuccessful + "]");


        return isAdditionSuccessful;
    }
}
