/*
 * Refreshes the big home-screen widget on the AsyncTask worker thread. For each of the first count
 * ids in widgetIds, it builds a fresh RemoteViews from widget_big and wires play/pause, next and
 * previous to broadcasts aimed at MyWidgetProvider. It then fills in album art, the play-state
 * icon, title and album name, and pushes the result through AppWidgetManager. The widgetId and
 * views fields hold the widget currently being built, so updateViews only works after the loop has
 * created views. onPostExecute and onProgressUpdate forward to finishUpdate and
 * applyProgressUpdate.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

public class UpdateWidgetTask extends AsyncTask<String, Integer, Boolean> {

    private static String TAG = LogHelper.toLogTag("AsyncTaskUpdateWidget");
    private int widgetId;
    private Context context;
    private int[] widgetIds;
    /**
     * Number of ids to process; if it exceeds widgetIds.length, the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private int count;
    private AppWidgetManager appWidgetManager;
    /**
     * Rebuilt for each widget inside updateWidgets; updateViews and applyProgressUpdate read it,
     * so they see the most recently built widget.
     */
    private RemoteViews views;

    public UpdateWidgetTask(Context context, int count, int[] widgetIds, AppWidgetManager appWidgetManager) {
        this.context = context;
        this.widgetIds = widgetIds;
        this.appWidgetManager = appWidgetManager;
        this.count = count;
    }

    private void updateViews() {
        {
            try {
                LogHelper.logInfo(TAG, "AsyncTaskUpdateWidget.getNotificationViews() :: Within getNotificationViews() ");

                // Art is scaled to 400 by 400 before it is placed, and without art the image view
                // keeps the layout's default. Exceptions here are logged and skipped, so the icon
                // and text below are still set.
                if (NowPlayingState.getAlbumArt() != null) {
                    views.setImageViewBitmap(R.id.custom_notify_album_art,
                            MediaUtils.getResizedBitmap(NowPlayingState.getAlbumArt(), 400, 400));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("BITMAP", "Exception thrown because of memory allocation");
            }

            //-----------------SETTING THE PLAY/PAUSE BUTTON-----------------
            if (!PlayHelperFunctions.playing) {
                // Shows the play icon while paused and the pause icon while playing, based on
                // PlayHelperFunctions.playing.
                views.setImageViewResource(R.id.custom_notify_play_pause, R.drawable.play);
            } else {
                views.setImageViewResource(R.id.custom_notify_play_pause, R.drawable.pause);
            }

            views.setTextViewText(R.id.custom_notify_song_name, NowPlayingState.getTrackTitle());
            views.setTextViewText(R.id.custom_notify_album_name, NowPlayingState.getAlbumName());
        }
    }

    @SuppressLint("NewApi")
    protected Boolean updateWidgets(String... args) {
        LogHelper.logVerbose(TAG, "AsyncTaskUpdateWidget --> inside doInBackground of AsyncTaskUpdateWidget");
        // Example: count 2 with widgetIds {5, 9} updates widgets 5 and 9, and widgetId ends as 9.
        for (int i = 0; i < count; i++) {
            widgetId = widgetIds[i];
            // A fresh RemoteViews per widget means each update carries the full set of intents and
            // values, since updateAppWidget replaces the widget's views.
            views = new RemoteViews(context.getPackageName(), R.layout.widget_big);
            attachPendingIntents(views);
            updateViews();
            try {
                Log.d(TAG, "AysncTaskUpdateWidget.doInBackground() :: Before the call to Update Widget.Invoking AppWidgetManager.updateAppWidget() ");
                // An exception from one widget's update is swallowed, so the remaining widgets are
                // still processed.
                appWidgetManager.updateAppWidget(widgetId, views);
            } catch (Exception e) {

            }
        }

        // Always returns true; the value only reaches onPostExecute.
        return true;
    }

    protected void finishUpdate(Boolean content) {
        super.onPostExecute(content);
    }

    public void applyProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // A progress value of 0 re-sends the last built views to the last widgetId; other values
        // do nothing.
        if (progress[0] == 0)
            try {
                appWidgetManager.updateAppWidget(widgetId, views);
            } catch (Exception e) {
                Log.e("DEBUG", ">>>exception");
                e.printStackTrace();
            }
    }

    @Override
    @SuppressLint("NewApi")
    protected Boolean doInBackground(String... args) {
        // Runs on the AsyncTask worker thread, so all RemoteViews building happens off the main
        // thread.
        return updateWidgets(args);
    }

    public void attachPendingIntents(RemoteViews view) {
        LogHelper.logInfo(TAG, " AsyncTaskUpdateWidget.setListeners() :: within setListeners. Setting Listeners for each Intent ");

        String packageName = context.getPackageName();
        // setPackage restricts the broadcast to this app's package.
        Intent playpause = new Intent(context, MyWidgetProvider.class);
        playpause.setAction("best.mp3player.musicplayer.defaultmusicplayer.widget.playpause");
        playpause.setPackage(packageName);
        // All three PendingIntents use request code 0, but their actions differ, so the system
        // treats them as separate broadcasts rather than reusing one.
        PendingIntent playpause1 = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                playpause, 0);

        Intent next = new Intent(context, MyWidgetProvider.class);
        next.setAction("best.mp3player.musicplayer.defaultmusicplayer.widget.next");
        next.setPackage(packageName);
        PendingIntent nextpause1 = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                next, 0);

        Intent previous = new Intent(context, MyWidgetProvider.class);
        previous.setAction("best.mp3player.musicplayer.defaultmusicplayer.widget.previous");
        previous.setPackage(packageName);
        PendingIntent previouspause1 = PendingIntent
                .getBroadcast(context.getApplicationContext(), 0, previous, 0);

        view.setOnClickPendingIntent(R.id.custom_notify_play_pause,
                playpause1);
        view.setOnClickPendingIntent(R.id.custom_notify_previous,
                previouspause1);
        view.setOnClickPendingIntent(R.id.custom_notify_next,
                nextpause1);
    }

    @Override
    protected void onPostExecute(Boolean content) {
        finishUpdate(content);
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        applyProgressUpdate(progress);
    }
}
