package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaCommandHandlerUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.model.receiver.BootCompleteReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * A Provider of the Widget, this receives the event of when a widget is been added, removed
 * which serves as the entry point of this component.
 */
public class MyWidgetProvider extends AppWidgetProvider {
    private final static String logTag = LogHelper.toLogTag("MyWidgetProvider");


    /**
     * This builds the RemoteViews that are used in the Widget.
     *
     * @param context The {@linkplain Context} used
     * @return The {@linkplain RemoteViews} to be used
     */
    private RemoteViews buildWidgetViews(Context context) {
        // The views are rebuilt from scratch on every update from the current now-playing state.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_big);
        try {
            // Album art is scaled to 400x400 before being put into the RemoteViews. If that fails,
            // the art is skipped and the rest of the views are still built.
            if (NowPlayingState.getAlbumArt() != null) {
                views.setImageViewBitmap(R.id.custom_notify_album_art,
                        MediaUtils.getResizedBitmap(NowPlayingState.getAlbumArt(), 400, 400));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BITMAP", "Exception thrown because of memory allocation");
        }

        // The icon shows the action a tap performs: play while paused, pause while playing.
        if (!PlayHelperFunctions.playing) {
            views.setImageViewResource(R.id.custom_notify_play_pause, R.drawable.play);
        } else {
            views.setImageViewResource(R.id.custom_notify_play_pause, R.drawable.pause);
        }

        views.setTextViewText(R.id.custom_notify_song_name, NowPlayingState.getTrackTitle());
        // The album line shows the album name.
        views.setTextViewText(R.id.custom_notify_album_name, NowPlayingState.getAlbumName());

        Intent openMainActivtyIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward instead of
        // stacking a new one.
        openMainActivtyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        views.setOnClickPendingIntent(R.id.notification_outer, PendingIntent.getActivity(context, 0, openMainActivtyIntent, 0));
        // The full update replaces the views, so the buttons' broadcasts are set again here.
        new UpdateWidgetTask(context, 0, null, null).attachPendingIntents(views);


        return views;
    }

    /**
     * This methods checks if the Intent is a valid Action of the widget
     *
     * @param intent The {@linkplain Intent} used to validate the action
     * @return A boolean result indicating if it is valid or not
     */
    private boolean isValidIntentAction(Intent intent) {
        boolean validIntentAction = false;
        try {
            if (intent != null && intent.getAction() != null) {
                String intentAction = intent.getAction();

                // Matching here ignores case, but onReceive dispatches with exact equals.
                if (intentAction.equalsIgnoreCase("best.mp3player.musicplayer.defaultmusicplayer.widget.previous")
                        || intentAction.equalsIgnoreCase("best.mp3player.musicplayer.defaultmusicplayer.widget.next")
                        || intentAction.equalsIgnoreCase("best.mp3player.musicplayer.defaultmusicplayer.widget.playpause")) {
                    validIntentAction = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(logTag, "Exception thrown.");

        }

        LogHelper.logInfo(logTag, "isValidIntentAction() :: Intent a Valid IntentAction : " + validIntentAction);
        return validIntentAction;
    }

    /**
     * This gets the KeyEvent data to check for the validity of the keycode event
     *
     * @param intent The {@linkplain Intent} received by the provider
     * @return boolean value indicating if the Intent carry a supported keyevent or not
     */
    private boolean isMediaButtonIntent(Intent intent) {
        boolean supportedKeyCode = false;
        try {
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

                // A missing extras bundle or key event throws, and the intent then counts as
                // unsupported.
                KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
                int action = keyEvent.getAction();
                int keyCode = keyEvent.getKeyCode();            //determining which button was pressed

                // Any listed key counts, whether the event is a press or a release.
                switch (keyCode) {          //this determines which keycode was pressed and is being supported
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        supportedKeyCode = true;
                        break;
                }
            }
        } catch (Exception e) {

        }
        Log.d(logTag, "Is the Intent a valid Keycode event? ------>" + supportedKeyCode);

        return supportedKeyCode;
    }


    /**
     * Helper function to check whether the widget should update or not
     *
     * @param intent The {@linkplain Intent} received by the provider
     * @return A boolean indicating whether an update is needed or not
     */
    private boolean shouldUpdateWidget(Intent intent) {
        boolean shouldUpdate = false;

        // Media-button intents also pass, but onReceive dispatches only the three widget actions.
        // For media-button intents only the delayed refresh and the preference save run.
        if (isValidIntentAction(intent) || isMediaButtonIntent(intent)) {
            shouldUpdate = true;
        }
        return shouldUpdate;
    }

    /**
     * Function to call the method of sending analytics when any operation is
     * performed the operation argument is passed to differentiate between what the operation is
     * performed
     *
     * @param operation String value of the operation performed by the user in the widget
     */
    private void trackWidgetOperation(final String operation) {
        // Null or empty operations are not logged.
        if (!TextUtils.isEmpty(operation)) {
            Map params = new HashMap<>();
            params.put("Operation", operation);
            FirebaseAnalyticsLogger.getInstance().logEventWithParams("Widget_Operation", params);

        }
    }

    /**
     * This checks whether the current intent is for updating the widget layout
     *
     * @param intent An {@linkplain Intent} to be used
     * @return true if the intent asks for a widget layout update
     */
    private boolean isUpdateLayoutIntent(Intent intent) {
        boolean shouldUpdate = false;
        if (intent != null && intent.getAction() != null) {
            shouldUpdate = intent.getAction().equalsIgnoreCase("updateWidgetLayout");
        }
        return shouldUpdate;
    }

    /**
     * This updates the views of the Widget Layout
     *
     * @param context The {@linkplain Context} used
     */
    final void updateWidgetViews(Context context) {
        try {
            LogHelper.logInfo(logTag, "MyWidgetProvider.updateWidgetViews() :: Within update Widget Views ");
            // Every instance of this widget receives the same views.
            ComponentName componentName = new ComponentName(context, MyWidgetProvider.class);

            AppWidgetManager manager = AppWidgetManager.getInstance(context);

            RemoteViews remoteViews = buildWidgetViews(context);

            manager.updateAppWidget(componentName, remoteViews);
            LogHelper.logInfo(logTag, "MyWidgetProvider.updateWidgetViews() :: Widget views updated successfully");
        } catch (Exception e) {
            Log.e(logTag, "updateWidgetViews() :: Failed to update widget views", e);
        }

    }

    /**
     * Called when the widget is lastly removed and it's exclusively for loggin purpose
     *
     * @param context The {@linkplain Context} used
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        FirebaseAnalyticsLogger.getInstance().logEventName("Widget_Removed");
        FirebaseAnalyticsLogger.getInstance().logWidgetStatus(false);
    }

    /**
     * Called when the widget is enabled and added to the app display area
     *
     * @param context The {@linkplain Context} used
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        FirebaseAnalyticsLogger.getInstance().logEventName("Widget_Added");
        FirebaseAnalyticsLogger.getInstance().logWidgetStatus(true);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        LogHelper.logInfo(logTag, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");

        // Null lyrics is taken as the cue that the now-playing state must be restored from
        // preferences before the views read it.
        if (NowPlayingState.getSongId() == null) {
            PreferenceStore2.getInstance().restoreNowPlaying(); //if the Preference lyrics is null.. restore preference
            Log.d(logTag, " onReceive() :: preferences loaded from shared preferences");
        }


        if (shouldUpdateWidget(intent)) {       //it is an action intent performed which we support to handle
            LogHelper.logInfo(logTag, "within shouldUpdateWidget with Action : [ " + intent.getAction() + " ] ");

            if (intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.widget.playpause")) {     //check if the intent is the playPause action
                // The toggle reads the playing flag before the command changes it.
                if (!PlayHelperFunctions.playing) {
                    MediaCommandHandlerUtil.handlePlay(context.getApplicationContext());
                    trackWidgetOperation("Play");
                } else {
                    MediaCommandHandlerUtil.handlePause(context.getApplicationContext());
                    trackWidgetOperation("Pause");

                }
            } else if (intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.widget.next")) {       //checking if its the next action
                MediaCommandHandlerUtil.handleNext(context.getApplicationContext());
                trackWidgetOperation("Play Next");

            } else if (intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.widget.previous")) {    //checking if its the previous action
                MediaCommandHandlerUtil.handlePrevious(context.getApplicationContext());
                trackWidgetOperation("Play Previous");
            }

            // The refresh is posted 500 ms after the command is issued. Before boot has completed,
            // no refresh is scheduled.
            if (BootCompleteReceiver.bootCompleted) {
                new android.os.Handler().postDelayed(new WidgetRefreshTask(this, context), 500);
            }
            //saving the preference
            try {
                // A failed save is logged and does not stop the receiver.
                PreferenceStore2.getInstance().savePreference2();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(logTag, "Error while trying to save the Preference..");
            }
        } else {
            // Only the updateWidgetLayout action rebuilds the views directly. Any other intent
            // gets nothing here beyond super.
            if (isUpdateLayoutIntent(intent)) {
                updateWidgetViews(context.getApplicationContext());
            }
        }

        LogHelper.logInfo(logTag, "OnReceive() :: Within end of OnReceive method of MyWidgetProvider");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager widgetManager, int[] appWidgetIds) {
        super.onUpdate(context, widgetManager, appWidgetIds);
        LogHelper.logInfo(logTag, "onUpdate() :: Invoking AsyncTaskUpdateWidget ");
        int n = appWidgetIds.length;

        // The widget ids and their count are handed to UpdateWidgetTask, which does the update.
        new UpdateWidgetTask(context, n, appWidgetIds, widgetManager).execute();
    }

}
