/*
 * Queries the media store in the background for an artist's albums or for the tracks under a
 * chosen row, turns the rows into LocalSong or Song objects, and sends the list to the main
 * thread. Each public load method wraps its work in a task and gives it to the shared executor
 * from MyApplicationHelper, which is fetched on first use. The task reads and closes the cursor on
 * the executor thread, then posts an AlbumDelivery or TrackDelivery through a main-looper Handler,
 * and that delivery calls the callback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Audio.AlbumColumns;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.TextUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Loads the albums of an artist and the tracks of a selection in the background and delivers
 * the results on the main thread.
 */

public class SongsUnderManager {

    private static final String logTag = LogHelper.toLogTag("SongsUnderManager");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    /**
     * Fetches the executor on first use and queues the task; the caller does not wait for it.
     */
    private void execute(Runnable task) {
        if (executor == null) {
            executor = MyApplicationHelper.getInstance().getExecutor();
        }
        executor.execute(task);
    }

    /**
     * Keeps only rows with a non-null album name and artist, a non-zero album id and a non-zero
     * song count. count moves on only for rows that are kept, so positions run 0, 1, 2 with no
     * gaps. A null cursor gives an empty list.
     */
    private ArrayList readAlbums(Cursor cursor) {
        ArrayList result = new ArrayList<>();
        if (cursor != null) {
            int count = 0;

            //Get help of PiUtil to retrieve the column name
            String albumColumnId = PiUtil.getIdColumnName();
            while (cursor.moveToNext()) {
                String albumName = cursor.getString(cursor.getColumnIndex(AlbumColumns.ALBUM));

                Long albumId = cursor.getLong(cursor.getColumnIndex(albumColumnId));

                String artistName = cursor.getString(cursor.getColumnIndex(AlbumColumns.ARTIST));
                int noOfSongs = cursor.getInt(cursor.getColumnIndex(AlbumColumns.NUMBER_OF_SONGS));
                // May be null; it is stored as it is.
                String albumArt = cursor.getString(cursor.getColumnIndex(AlbumColumns.ALBUM_ART));

                if (albumName != null && albumId != 0 && artistName != null && noOfSongs != 0) {
                    result.add(new LocalSong(count, albumId, albumName, artistName, albumArt, noOfSongs));
                    count++;
                }
            }
        }
        return result;
    }

    private Runnable createAlbumLoadTask(Context context, Long artistId, AlbumCallback callback) {
        return () -> {
            Cursor cursor = CursorFactory.getAlbumsByArtist(context, artistId);
            ArrayList result = readAlbums(cursor);
            MediaUtils.closeCursor(cursor);

            // With a null callback the query still runs, but nothing is delivered.
            if (callback != null) {
                // The list is complete before it is posted, and the callback then runs on the main
                // thread.
                mainHandler.post(new AlbumDelivery(SongsUnderManager.this, callback, result));
            }
        };
    }

    private Runnable createTrackLoadTask(Context context, Long rowId, String choice, TrackCallback callback) {
        return () -> {
            Cursor cursor = CursorFactory.getLevelThreeCursor(context, rowId, choice);
            ArrayList result = readTracks(cursor);
            MediaUtils.closeCursor(cursor);

            if (callback != null) {
                mainHandler.post(new TrackDelivery(SongsUnderManager.this, callback, result));
            }
        };
    }

    /**
     * Reads columns by position, so the cursor from getLevelThreeCursor must hold id, title,
     * album, artist, path, duration and track number, in that order. Rows with no title or path,
     * or with a blocked id, are skipped and take no position. An exception on one row is logged,
     * only that row is lost, and the loop goes on.
     */
    private ArrayList readTracks(Cursor cursor) {
        ArrayList result = new ArrayList<>();
        if (cursor != null) {
            int count = 0;
            while (cursor.moveToNext()) {
                try {
                    String id = cursor.getString(0);
                    String name = cursor.getString(1);
                    String albumName = TextUtil.unknownAlbumIfNull(cursor.getString(2));
                    String artistName = TextUtil.unknownArtistIfNull(cursor.getString(3));
                    String path = cursor.getString(4);
                    long duration = cursor.getLong(5);
                    int track = cursor.getInt(6);
                    String durationString = MediaUtils.formatDuration(duration);
                    if (name != null && path != null) {
                        //Songs that are excluded are not added to the song list
                        if (!MyApplicationHelper.getInstance().getBlockedSongs().isBlocked(String.valueOf(id))) {
                            // Here the last Song argument is the track number read from column 6.
                            result.add(new Song(count, id.toString(), name, artistName, durationString, path, albumName,
                                    duration, track));
                            count++;
                        }
                    }
                } catch (Exception exc) {
                    LogHelper.logWarn(logTag, "getTrackListFromCursor: ", exc);
                }
            }
        }
        return result;
    }

    /**
     * Returns at once; the albums arrive later through callback.onLoaded on the main thread.
     */
    public void loadAlbums(Context context, Long artistId, AlbumCallback callback) {
        execute(createAlbumLoadTask(context, artistId, callback));
    }

    /**
     * Returns at once; the tracks arrive later through callback.onLoaded on the main thread.
     */
    public void loadTracks(Context context, Long rowId, String choice, TrackCallback callback) {
        execute(createTrackLoadTask(context, rowId, choice, callback));
    }
}
