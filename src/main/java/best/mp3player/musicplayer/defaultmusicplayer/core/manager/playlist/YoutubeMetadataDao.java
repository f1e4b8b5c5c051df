/*
 * Reads and writes cached video metadata (id, title, channel, duration) in the
 * "def_youtube_mediastore" SQLite table, through the shared DatabaseHandler. One instance per
 * process is created lazily and keeps the handler it got on the first call. Bulk reads split the
 * id list into batches of at most 999 and merge each batch's map into one result. Single reads
 * return null when nothing is found, and bulk writes run inside one transaction. Every
 * SQLiteException is logged and reported, not thrown, so callers get an empty, partial or null
 * result instead.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.TextUtil;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YoutubeMetadataDao {

  private static final String TAG = LogHelper.toLogTag("YoutubeMediaStoreDAL");

  private DatabaseHandler dbHelper;

  /**
   * volatile so a thread that sees a non-null value also sees a fully built object in the
   * double-checked lock below.
   */
  private static volatile YoutubeMetadataDao instance;

  private YoutubeMetadataDao(Context context) {
    this.dbHelper = DatabaseHandler.getInstance(context);
  }

  /**
   * Only the first caller's context is used; contexts passed on later calls are ignored once the
   * instance exists.
   */
  public static YoutubeMetadataDao getInstance(Context context) {
    if (instance == null) {
      synchronized (YoutubeMetadataDao.class) {
        if (instance == null) {
          instance = new YoutubeMetadataDao(context);
        }
      }
    }
    return instance;
  }

  /**
   * The thumbnail URL is not mapped to any column, so it is never persisted.
   */
  private ContentValues toContentValues(YoutubeMetaData entity) {
    ContentValues cv = new ContentValues();
    cv.put("video_id", entity.getVideoId());
    cv.put("video_title", entity.getTitle());
    cv.put("channel_name", entity.getAuthor());
    cv.put("video_duration", entity.getDurationMs());
    return cv;
  }

  /**
   * Returns an empty map for an empty list. Ids with no stored row are simply absent from the
   * result.
   */
  public Map<String, YoutubeMetaData> getIdToYoutubeMetadata(List<String> mediaIds) {
    Map<String, YoutubeMetaData> mediaIdToMetaData = new HashMap<String, YoutubeMetaData>();

    if (mediaIds.isEmpty()) {
      return mediaIdToMetaData;
    }

    // Break the select query into batches of 999 ids
    for (int i = 0; i < mediaIds.size(); i += 999) {
      // Example with 2500 ids: i=0 gives [0,999), i=999 gives [999,1998), and i=1998 gives
      // end=2997, which is clamped to 2500.
      int end = i + 999;
      if (end >= mediaIds.size()) {
        end = mediaIds.size();
      }
      List<String> temp = mediaIds.subList(i, end);
      // subList is a view of the caller's list, so the list must not change while the batches run.
      mediaIdToMetaData.putAll(queryMetadataBatch(temp));
    }
    return mediaIdToMetaData;
  }

  private Map<String,YoutubeMetaData> queryMetadataBatch(List<String> batch) {
    // One "?" placeholder per id, so the number of bound arguments always matches selectionArgs.
    String selection =
        "video_id IN " + TextUtil.makePlaceholders(batch.size());
    String[] selectionArgs = batch.toArray(new String[0]);

    Map<String,YoutubeMetaData> metadataMap = new HashMap<>();

    Cursor c = null;
    try {
      SQLiteDatabase db = dbHelper.getReadableDatabase();

      String[] projection = new String[] {
          "video_id",
          "video_title",
          "channel_name",
          "video_duration"
      };
      c = db.query("def_youtube_mediastore", projection, selection, selectionArgs, null,
                   null, null, null);

      if (c != null) {
        while (c.moveToNext()) {
          String videoId = c.getString(c.getColumnIndex("video_id"));
          String title = c.getString(c.getColumnIndex("video_title"));
          String authorName = c.getString(c.getColumnIndex("channel_name"));
          int durationMs = c.getInt(c.getColumnIndex("video_duration"));

          // The thumbnail URL is not stored, so it is left empty
          String thumbnailUrl = "";
          YoutubeMetaData youtubeMetaData = new YoutubeMetaData(videoId, title, authorName, durationMs,thumbnailUrl);
          // Keyed by the stored video_id; rows read before an exception stay in the map that is
          // returned.
          metadataMap.put(videoId, youtubeMetaData);
        }
      }
    } catch (SQLiteException e) {
      LogHelper.logError(TAG, "SQLiteException occurred while executing getIdToYoutubeMetadata()", e);
      CrashReporterHolder.crashReporter.report(e);
    } finally {
      // Runs on both success and failure, so the cursor is released even when the query throws.
      MediaUtils.closeCursor(c);
    }
    return metadataMap;
  }

  public YoutubeMetaData getYoutubeMetadataFor(String songID) {
    LogHelper.logInfo(TAG, "getYoutubeMetadataFor() :: songID : [ " + songID + " ]");

    Cursor c = null;

    String[] projection = new String[] {
        "video_id",
        "video_title",
        "channel_name",
        "video_duration"
    };

    String selection =
        "video_id = ? ";

    String selArgs[] = new String[] { songID };

    YoutubeMetaData youtubeMetaData = null;
    try {
      c = dbHelper.getReadableDatabase().query("def_youtube_mediastore", projection, selection, selArgs, null, null, null, null);

      // Only the first matching row is used. The result stays null if there is no row or the query
      // fails.
      if (c != null && c.moveToFirst()) {
        String videoTitle = c.getString(c.getColumnIndex("video_title"));
        String channelName = c.getString(c.getColumnIndex("channel_name"));
        int videoDuration = c.getInt(c.getColumnIndex("video_duration"));

        // The thumbnail URL is not stored, so it is left empty
        String thumbnailUrl = "";
        // Built from the songID argument rather than the column value, which the selection forces
        // to be equal anyway.
        youtubeMetaData =
            new YoutubeMetaData(songID, videoTitle, channelName, videoDuration, thumbnailUrl);
      }
    } catch (SQLiteException e) {
      LogHelper.logError(TAG, "SQLiteException occurred while executing getYoutubeMetadataFor()", e);
      CrashReporterHolder.crashReporter.report(e);
    }
    MediaUtils.closeCursor(c);
    return youtubeMetaData;
  }


  public int insertOrReplaceMetadata(List<YoutubeMetaData> metadataList) {
    int addedCount = 0;
    LogHelper.logInfo(TAG, "insertOrReplaceYoutubeMetadataIntoMediaStore() :: start ");

    // An empty list returns 0 without opening the database.
    if (metadataList.isEmpty()) {
      return addedCount;
    }

    SQLiteDatabase db = null;
    try {
      db = dbHelper.getWritableDatabase();

      // All rows are written in one transaction, which is faster than committing each insert
      // separately.
      db.beginTransaction();
      for (YoutubeMetaData metadata : metadataList) {
        // With CONFLICT_REPLACE, a row that violates a uniqueness constraint is deleted and the
        // new row is inserted. A return of -1 means the insert did not happen.
        long rowId = db.insertWithOnConflict("def_youtube_mediastore", null,
            toContentValues(metadata),
            SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1) {
          addedCount++;
        }
      }
      // Reached only if every insert ran without throwing; otherwise endTransaction rolls back all
      // of this call's inserts.
      db.setTransactionSuccessful();
    } catch (SQLiteException e) {
      LogHelper.logError(TAG,
          "SQLiteException occurred while executing insertOrReplaceYoutubeMetadataIntoMediaStore()", e);
      CrashReporterHolder.crashReporter.report(e);
    } finally {
      if (db != null) {
        db.endTransaction();
      }
    }
    return addedCount;
  }
}
