/*
 * Finds the genres that contain no tracks on a background thread and stores their ids in
 * SelectedItems. When the task finishes on the main thread, it sets the favorites list in
 * PlayerListStore to null.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.SelectedItems;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class PreComputeEmptyGenresTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = LogHelper.toLogTag("PreComputeEmptyGenresList");

    /**
     * A weak reference lets the context be collected while the task runs; if it is gone, the work
     * is skipped.
     */
    private WeakReference contextRef;
    public PreComputeEmptyGenresTask(Context context) {

        contextRef = new WeakReference( context);
    }

    protected Void computeEmptyGenres(Void... voids) {
        final String threadName = Thread.currentThread().getName();
        // The thread is renamed while working and the old name is restored at the end, including
        // after a caught failure.
        Thread.currentThread().setName("Async Thread : PreComputeEmptyGenres ");
        Context context = (Context) contextRef.get();
        if (context != null) {

            Cursor l1Cursor = null;
            Cursor l3Cursor = null;

            try {
                l1Cursor = CursorFactory.getLevelOneCursor(context, "genre");
                Set<Long> emptyGenresSet = new HashSet<>();
                if (l1Cursor != null) {
                    while (l1Cursor.moveToNext()) {

                        // Column 0 of each level-one row is read as the genre id.
                        long genreId = l1Cursor.getLong(0);
                        l3Cursor = CursorFactory.getLevelThreeCursor(context, genreId, "genre");

                        // Genres without any tracks are collected as empty
                        if (l3Cursor == null || l3Cursor.getCount() == 0) {
                            emptyGenresSet.add(genreId);
                        }

                        MediaUtils.closeCursor(l3Cursor);

                    }
                    MediaUtils.closeCursor(l1Cursor);
                }

                // The set is stored even when it is empty or the level-one cursor was null, which
                // replaces any earlier selection.
                SelectedItems.getInstance().setItems(emptyGenresSet);

            } catch (Exception e) {

                e.printStackTrace();
                LogHelper.logWarn(TAG, e, "doInBackground() :: Exception while getting empty genres : " + e.toString());

                // The cursors are closed here too because the normal closing calls are skipped
                // when an exception is thrown partway through the loop.
                MediaUtils.closeCursor(l3Cursor);
                MediaUtils.closeCursor(l1Cursor);

                CrashReporterHolder.crashReporter.logException(e);
            }
        }
        Thread.currentThread().setName(threadName);
        return null;
    }

    protected void finishPostExecute(Void result) {
        super.onPostExecute(result);
        // A genre list that the start's preload built before these ids were known is dropped, so
        // the next load leaves the empty genres out.
        PlayerListStore.getInstance().setFavorites(null);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return computeEmptyGenres(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
