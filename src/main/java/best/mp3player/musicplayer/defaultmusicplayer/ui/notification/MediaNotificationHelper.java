/*
 * Builds the playback notification from two custom layouts, compact and expanded, and fills them
 * from NowPlayingState, PlayHelperFunctions, PlayerSettings and TrackIdStore. One lazily created
 * instance owns a background HandlerThread. scheduleUpdate queues a message there, and
 * NotificationHandler answers it by calling updateNotification, which rebuilds the whole
 * notification and reposts it under a fixed id. elevateToForeground instead makes sure the channel
 * exists, builds the same notification, marks it non-clearable and passes it with the id to a
 * callback rather than posting it. Updates are queued and posted only while
 * PlayHelperFunctions.foregroundStarted is true, and release tears down the thread and drops the
 * instance.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.ads.NotificationCallback;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

/**
 * Responsible for creation, initialisation, customisation and updating the media notification.
 */
public class MediaNotificationHelper {

    private static final String logTag = LogHelper.toLogTag("MediaNotificationHelper");
    /**
     * Volatile so that the unlocked first check in getInstance never sees a half-built helper
     * published by another thread.
     */
    private static volatile MediaNotificationHelper instance = null;

    /**
     * Bound to updateThread's looper in the constructor, so every message sent through it runs on
     * that thread; NotificationHandler also uses it to drop and reschedule throttled updates.
     */
    Handler handler = null;
    /**
     * Read only by scheduleUpdate, so messages already queued still run after it is set to true;
     * volatile makes writes from setUpdatePaused and release visible to other threads.
     */
    private volatile boolean updatePaused = false;
    /**
     * Started once in the constructor and quit in release; a Java thread cannot be started again,
     * which is why release also clears the instance so that getInstance builds a new helper with a
     * new thread.
     */
    private HandlerThread updateThread = new HandlerThread("NotificationUpdateThread");
    /**
     * Read and advanced only inside NotificationHandler on the update thread, where it decides
     * whether an update runs now or is retried later.
     */
    UpdateRateEstimator rateEstimator;

    // Message to schedule a update
    final static int MEDIA_NOTIFICATION_UPDATE = 9000;

    // Unique identifier of media player notification
    private final static int MEDIA_NOTIFICATION_ID = 771111;

    /**
     * The same id is given to the NotificationCompat builder; because ensureNotificationChannel
     * creates the channel only when it is absent, changing the name, description or importance
     * does not alter a channel that already exists on a device.
     */
    private final static String MEDIA_NOTIFICATION_CHANNEL_ID = "def_playback_notification_channel";
    private final static boolean NOTIFICATION_CHANNEL_VIBRATION = false;
    private final static boolean NOTIFICATION_CHANNEL_LIGHTS = false;

    // Broadcast actions fired by the notification buttons
    private final static String ACTION_PREV = "best.mp3player.musicplayer.defaultmusicplayer.previous";
    /**
     * attachClickIntents restricts every one of these broadcasts to the app's own package with
     * setPackage, so only receivers in this app get them.
     */
    private final static String ACTION_DELETE = "best.mp3player.musicplayer.defaultmusicplayer.delete";
    private final static String ACTION_NEXT = "best.mp3player.musicplayer.defaultmusicplayer.next";
    private final static String ACTION_PLAY_PAUSE = "best.mp3player.musicplayer.defaultmusicplayer.play";
    private final static String ACTION_BACKWARD_30 = "best.mp3player.musicplayer.defaultmusicplayer.backward30";
    private final static String ACTION_FORWARD_30 = "best.mp3player.musicplayer.defaultmusicplayer.forward30";

    /**
     * The thread must be started before getLooper, which waits for the looper to be prepared and
     * returns null if the thread is not alive.
     */
    private MediaNotificationHelper() {
        updateThread.start();
        handler = new NotificationHandler(this, updateThread.getLooper());
        rateEstimator = new UpdateRateEstimator();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and after release
     * clears the field the next call creates a new helper with a fresh thread and handler.
     */
    public static MediaNotificationHelper getInstance() {
        if (instance == null) {
            synchronized (MediaNotificationHelper.class) {
                if (instance == null) {
                    instance = new MediaNotificationHelper();
                }
            }
        }

        return instance;
    }

    /*
     * Responsible for creation and initiation of notification channel.
     */
    private void ensureNotificationChannel(Context context, NotificationManager notificationManager){
        // Channels exist only from API 26; on older versions nothing is created and
        // NotificationCompat ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create the playback channel only if it doesn't exist yet.
            if (!NotificationChannelUtil.channelExists(notificationManager, MEDIA_NOTIFICATION_CHANNEL_ID)) {
                LogHelper.logInfo(logTag, "checkAndCreateNotificationChannel() :: Pi Media playback notification channel doesn't exits. Proceeding to create a new channel.");
                // IMPORTANCE_LOW shows the notification without a sound, which suits a
                // notification that is reposted on every track or state change.
                NotificationChannel notificationChannel = buildNotificationChannel(context, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                LogHelper.logInfo(logTag, "checkAndCreateNotificationChannel() :: Successfully created Pi Media playback notification channel");
            } else {
                LogHelper.logInfo(logTag, "checkAndCreateNotificationChannel() :: Channel already exists");
            }
        }
    }

    /**
     * Called only from the API 26+ branch of ensureNotificationChannel; the name and description
     * come from string resources, and vibration and lights are both turned off.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel buildNotificationChannel(Context context, final int importanceLevel) {

        final NotificationChannel notificationChannel = new NotificationChannel(MEDIA_NOTIFICATION_CHANNEL_ID, context.getString(R.string.media_playback_notification_channel_name), importanceLevel);
        notificationChannel.setDescription(context.getString(R.string.media_playback_notification_channel_desc));
        notificationChannel.enableVibration( NOTIFICATION_CHANNEL_VIBRATION );
        notificationChannel.enableLights( NOTIFICATION_CHANNEL_LIGHTS );

        return notificationChannel;
    }

    /*
     * Responsible for creation of a notification and set all it's properties at one place
     */
    private Notification buildNotification(Context context) {
        // Two separate RemoteViews are needed because each helper below writes both contentView
        // and bigContentView; they are created fresh on every call, so no setting carries over
        // from an earlier build.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.big_notification);
        Notification notification = null;
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in the task to the front and
        // hands it the intent, instead of stacking another copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, MEDIA_NOTIFICATION_CHANNEL_ID);

        // Only a NullPointerException is caught; in that case the method returns null, and both
        // callers check for null and then skip posting.
        try {
            // Setting properties of notification
            builder.setSmallIcon(R.drawable.pi_notification_small);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setContentTitle( NowPlayingState.getTrackTitle() );
            builder.setContentIntent( pendingIntent );

            // The builder is built first and its default content views are then replaced with the
            // custom layouts, so the title set above is not what the custom views display.
            notification = builder.build();


            // setup button click intents
            attachClickIntents(views, context);
            // Click intents are rebuilt on every call because whether the seek buttons get
            // handlers depends on which song is playing now.
            attachClickIntents(bigViews, context);

            // Assign to notification
            notification.contentView = views;
            notification.bigContentView = bigViews;
            LogHelper.logInfo(logTag, "getNotification() :: Successfully created and initialized listeners for notification object");
        } catch (NullPointerException npEx) {
            LogHelper.logError( logTag, "getNotification() :: NullPointerException occurred while building notification object. Reason: [ "+ npEx.getMessage() + " ] " );
            npEx.printStackTrace();
            // Report the exception
            CrashReporterHolder.reporter.report( npEx );
            // Returning null, rather than the partly built object, tells updateNotification and
            // elevateToForeground to skip posting.
            notification = null;
        }

        return notification;
    }

    /**
     * Leaves the compact view with previous and next hidden and both seek buttons shown, and the
     * expanded view with previous hidden and next plus both seek buttons shown.
     */
    private void setSeekControls(final Notification notification, final int backIconResource, final int forwardIconResource, final int nextIconResource){

        // compact View Settings
        notification.contentView.setViewVisibility(R.id.custom_notify_previous, View.GONE);
        notification.contentView.setViewVisibility(R.id.custom_notify_next, View.GONE);

        // Big View Settings
        notification.bigContentView.setViewVisibility(R.id.custom_notify_previous, View.GONE);
        notification.bigContentView.setViewVisibility(R.id.custom_notify_next, View.GONE);

        notification.contentView.setViewVisibility(R.id.custom_notify_backward_30, View.VISIBLE);
        notification.contentView.setViewVisibility(R.id.custom_notify_forward_30, View.VISIBLE);

        notification.contentView.setImageViewResource(R.id.custom_notify_backward_30, backIconResource );
        notification.contentView.setImageViewResource(R.id.custom_notify_forward_30, forwardIconResource );

        // reset visibility for next button
        notification.bigContentView.setViewVisibility(R.id.custom_notify_next, View.VISIBLE);
        // The expanded next button was hidden above and shown again just before this line;
        // RemoteViews applies its actions in the order they were recorded, so it ends up visible.
        notification.bigContentView.setImageViewResource(R.id.custom_notify_next, nextIconResource);
        // seek +/-30 sec
        notification.bigContentView.setViewVisibility(R.id.custom_notify_backward_30, View.VISIBLE);
        notification.bigContentView.setViewVisibility(R.id.custom_notify_forward_30, View.VISIBLE);
        notification.bigContentView.setImageViewResource(R.id.custom_notify_backward_30, backIconResource );
        notification.bigContentView.setImageViewResource(R.id.custom_notify_forward_30, forwardIconResource );
    }


    /*
     * Sets the album art in notification.
     */
    private void setAlbumArt(Notification notification){
        // set Album art
        try {
            // When there is no art, nothing is set and the views show the layout's default image;
            // since the views are rebuilt on every update, the previous track's art never lingers.
            if ( NowPlayingState.getAlbumArt() != null ) {

                // Each view gets its own scaled copy of the art, 200 by 200 for the compact layout
                // and 400 by 400 for the expanded one.
                Bitmap resizedAlbumArt = MediaUtils.getResizedBitmap(NowPlayingState.getAlbumArt(), 200, 200);
                notification.contentView.setImageViewBitmap(R.id.custom_notify_album_art, resizedAlbumArt);

                // Big view
                resizedAlbumArt = MediaUtils.getResizedBitmap(NowPlayingState.getAlbumArt(), 400, 400);
                notification.bigContentView.setImageViewBitmap(R.id.custom_notify_album_art, resizedAlbumArt);
            }
        } catch (Exception e) {
            // Any failure here is only logged, so the notification is still posted without album
            // art.
            e.printStackTrace();
            LogHelper.logError(logTag, "setBitMap() :: Exception will setting bitmap for notification. Reason : [ "+ e.getMessage() + " ] " );
        }
    }

    /**
     * Every broadcast uses request code 0 with FLAG_UPDATE_CURRENT; the PendingIntents stay
     * distinct because their intents have different actions, and FLAG_UPDATE_CURRENT means an
     * existing one with the same action is reused with its extras replaced.
     */
    private void attachClickIntents(final RemoteViews views, final Context context){

        final String packageName = context.getPackageName();

        final Intent intent_prev = new Intent(ACTION_PREV);
        final Intent intent_delete = new Intent(ACTION_DELETE);
        final Intent next = new Intent(ACTION_NEXT);
        final Intent play = new Intent(ACTION_PLAY_PAUSE);

        intent_prev.setPackage(packageName);
        intent_delete.setPackage(packageName);
        next.setPackage(packageName);
        play.setPackage(packageName);

        // Uses the same TrackIdStore check as applyNotificationContent, so seek handlers are
        // attached only when the seek buttons are the ones made visible.
        if ( TrackIdStore.getInstance().containsId(NowPlayingState.getSongId()) ) {
            final Intent intent_backward_30 = new Intent(ACTION_BACKWARD_30);
            final Intent intent_forward_30 = new Intent(ACTION_FORWARD_30);
            intent_backward_30.setPackage(packageName);
            intent_forward_30.setPackage(packageName);
            views.setOnClickPendingIntent(R.id.custom_notify_backward_30, PendingIntent.getBroadcast(context, 0, intent_backward_30, PendingIntent.FLAG_UPDATE_CURRENT));
            views.setOnClickPendingIntent(R.id.custom_notify_forward_30, PendingIntent.getBroadcast(context, 0, intent_forward_30, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Previous and next get handlers even when setSeekControls hides them, so a hidden button
        // keeps a valid handler.
        views.setOnClickPendingIntent(R.id.custom_notify_previous, PendingIntent.getBroadcast(context, 0, intent_prev, PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.custom_notify_close, PendingIntent.getBroadcast(context, 0, intent_delete, PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.custom_notify_next, PendingIntent.getBroadcast(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.custom_notify_play_pause, PendingIntent.getBroadcast(context, 0, play, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * The reverse of setSeekControls: both views show previous and next with the given icons and
     * hide both seek buttons.
     */
    private void setPreviousNextControls(final Notification notification, final int prevIconResource, final int nextIconResource){

        // Compact view Buttons
        notification.contentView.setViewVisibility(R.id.custom_notify_previous, View.VISIBLE);
        notification.contentView.setViewVisibility(R.id.custom_notify_next, View.VISIBLE);

        // Disable seek controls
        notification.contentView.setViewVisibility(R.id.custom_notify_backward_30, View.GONE);
        notification.contentView.setViewVisibility(R.id.custom_notify_forward_30, View.GONE);
        notification.bigContentView.setViewVisibility(R.id.custom_notify_backward_30, View.GONE);
        notification.bigContentView.setViewVisibility(R.id.custom_notify_forward_30, View.GONE);

        // set icons
        notification.contentView.setImageViewResource(R.id.custom_notify_previous, prevIconResource );
        notification.contentView.setImageViewResource(R.id.custom_notify_next, nextIconResource);

        // Big view Buttons
        notification.bigContentView.setViewVisibility(R.id.custom_notify_previous, View.VISIBLE);
        notification.bigContentView.setImageViewResource(R.id.custom_notify_previous, prevIconResource );

        notification.bigContentView.setViewVisibility(R.id.custom_notify_next, View.VISIBLE);
        notification.bigContentView.setImageViewResource(R.id.custom_notify_next, nextIconResource);
    }

    /**
     * The close button's click handler is set in attachClickIntents; this only picks its icon for
     * both views.
     */
    private void setCloseIcon(final Notification notification, final int closeIconResource) {
        // set Close Icon
        notification.contentView.setImageViewResource(R.id.custom_notify_close, closeIconResource);
        // Big View
        notification.bigContentView.setImageViewResource(R.id.custom_notify_close, closeIconResource);
    }

    /**
     * While PlayHelperFunctions.playing is false the button shows the play icon, and while it is
     * true it shows pause, so the icon shows what a tap will do.
     */
    private void setPlayPauseIcon(final Notification notification, final int playIconResource, final int pauseIconResource) {
        // set Play/Pause icon
        if (!PlayHelperFunctions.playing ) {
            notification.contentView.setImageViewResource(R.id.custom_notify_play_pause, playIconResource );

            // Big View
            notification.bigContentView.setImageViewResource(R.id.custom_notify_play_pause, playIconResource);
        } else {
            notification.contentView.setImageViewResource(R.id.custom_notify_play_pause, pauseIconResource );

            // Big View
            notification.bigContentView.setImageViewResource(R.id.custom_notify_play_pause, pauseIconResource);
        }
    }

    /**
     * Text always comes from NowPlayingState; a last path of exactly AppBaseTheme_Dark gives white
     * and light-grey text, and any other value gives black text.
     */
    private void applyBigViewTheme(Notification notification) {
        notification.bigContentView.setTextViewText(R.id.custom_notify_song_name, NowPlayingState.getTrackTitle());
        notification.bigContentView.setTextViewText(R.id.custom_notify_album_name, NowPlayingState.getAlbumName() );

        // A null last path throws a NullPointerException here, which applyThemeAndColors catches
        // and logs.
        if( PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")){
            notification.bigContentView.setTextColor( R.id.custom_notify_song_name, Color.WHITE );
            notification.bigContentView.setTextColor( R.id.custom_notify_album_name, Color.LTGRAY );
        }
        else{
            notification.bigContentView.setTextColor( R.id.custom_notify_song_name, Color.BLACK );
            notification.bigContentView.setTextColor( R.id.custom_notify_album_name, Color.BLACK );
        }

        // Only the two named themes set a background; for any other value the layout's own
        // background stays.
        switch (PlayerSettings.getLastPath()) {

            case "AppBaseTheme_Dark":
                // The dark background has an alpha byte below FF, so it is slightly translucent,
                // while the light one is opaque white.
                notification.bigContentView.setInt( R.id.notification_outer,"setBackgroundColor", Color.parseColor("#DD000000"));
                break;

            case "AppBaseTheme_Light":
                notification.bigContentView.setInt( R.id.notification_outer,"setBackgroundColor", Color.parseColor("#FFFFFF"));
                break;
        }
    }

    /**
     * Unlike the expanded view, white text is also chosen when ThemeColors.themeIndex is 3, even
     * though the background is still set only from the last path.
     */
    private void applyCompactViewTheme(Notification notification) {
        notification.contentView.setTextViewText( R.id.custom_notify_song_name, NowPlayingState.getTrackTitle() );
        notification.contentView.setTextViewText( R.id.custom_notify_album_name, NowPlayingState.getAlbumName() );

        // Example: a light last path with themeIndex 3 gives white text on a white background
        // here.
        if(PlayerSettings.getLastPath().equals("AppBaseTheme_Dark") || ThemeColors.themeIndex == 3){
            notification.contentView.setTextColor(R.id.custom_notify_song_name, Color.WHITE);
            notification.contentView.setTextColor(R.id.custom_notify_album_name, Color.LTGRAY );
        } else {
            notification.contentView.setTextColor( R.id.custom_notify_song_name, Color.BLACK);
            notification.contentView.setTextColor( R.id.custom_notify_album_name, Color.BLACK );
        }

        switch ( PlayerSettings.getLastPath() ) {

            case "AppBaseTheme_Dark":
                notification.contentView.setInt( R.id.notification_outer,"setBackgroundColor",Color.parseColor("#DD000000"));
                break;

            case "AppBaseTheme_Light":
                notification.contentView.setInt( R.id.notification_outer,"setBackgroundColor", Color.parseColor("#FFFFFF"));
                break;
        }
    }

    /**
     * Both views share one try, so an exception in the compact step skips the expanded step as
     * well, leaving its layout defaults.
     */
    private void applyThemeAndColors(Notification notification){

        // Set text and Background color
        try {
            applyCompactViewTheme(notification);
            applyBigViewTheme(notification);
        } catch ( Exception e ) {
            e.printStackTrace();
            LogHelper.logWarn(logTag, "setThemeAndColor() :: Exception while setting theme and text color for song name, album name etc. Reason : [ " + e.getMessage() + " ] ");
        }
    }

    /**
     * Runs on the update thread through NotificationHandler; it builds a new notification from the
     * current state each time rather than patching the posted one.
     */
    final void updateNotification(Context appContext) {
        if( PlayHelperFunctions.foregroundStarted ) {
            Notification  notification = buildNotification(appContext);
            if (notification != null) {
                // This path does not add the FLAG_NO_CLEAR and DEFAULT_LIGHTS that
                // elevateToForeground sets, so the reposted notification carries only what
                // buildNotification and applyNotificationContent give it.
                applyNotificationContent(notification);

                try {
                    // The flag is read again after the slow build steps because it may have
                    // changed in the meantime.
                    NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Check again before posting, the service may have been removed meanwhile
                    if ( PlayHelperFunctions.foregroundStarted ) {
                        // Uses the id handed to the callback in elevateToForeground, so posting
                        // replaces any notification with that id instead of adding a second one.
                        notificationManager.notify(MEDIA_NOTIFICATION_ID, notification);

                        LogHelper.logInfo(logTag, "updateNotification() :: Successfully updated the notification with the current song information and state.");
                    }
                    else {
                        // Reaching this branch means the flag changed during the build; that case
                        // is reported to the crash reporter and nothing is posted.
                        CrashReporterHolder.reporter.report(new PiException("NotificationUpdateException :: Received notification update after service removal"));
                    }
                }
                catch (Exception e) {
                    LogHelper.logWarn(logTag, "updateNotification() :: Exception occurred while updating Notification : [ " + e.getMessage() + " ] ");

                }

                // So to avoid getting a any OutOfMemoryException during updating notification.
                catch (OutOfMemoryError e) {
                    // OutOfMemoryError is an Error, not an Exception, so the clause above does not
                    // catch it and it needs its own.
                    LogHelper.logWarn(logTag, "updateNotification() :: Out of memory Error occurred while updating Notification : [ " + e.getMessage() + " ] ");
                }
            }
            else{
                LogHelper.logInfo( logTag, "updateNotification() :: Couldn't update the notification object. Notification object is null" );
            }
        }
        else{
            LogHelper.logInfo(logTag, "updateNotification() :: received update notification with PlayHelperFunctions.isForegroundNotificationStarted : [ " + PlayHelperFunctions.foregroundStarted + " ] ");
        }
    }

    /**
     * Picks an icon set from the theme, then sets album art, the play/pause icon, either seek or
     * previous/next controls, the close icon and finally text and background colours, all on both
     * views.
     */
    private void applyNotificationContent(Notification notification) {

        int playIconResource = R.drawable.play;
        int pauseIconResource = R.drawable.pause;
        int nextIconResource = R.drawable.next;
        int prevIconResource = R.drawable.previous;
        int closeIconResource = R.drawable.close;
        int seek_forward_icon = R.drawable.forward_30_black;
        int seek_back_icon = R.drawable.rewind_30_black;

        // set Different icons if user's desired theme is light or otherwise
        try {
            // Only an exact AppBaseTheme_Dark switches to the white icons; if reading the setting
            // throws, the black icons chosen above are kept.
            if( PlayerSettings.getLastPath().equals("AppBaseTheme_Dark") ){
                playIconResource = R.drawable.play_white;
                pauseIconResource = R.drawable.pause_white;
                nextIconResource = R.drawable.next_white;
                prevIconResource = R.drawable.previous_white;
                closeIconResource = R.drawable.close_white;
                seek_forward_icon = R.drawable.forward_30_white;
                seek_back_icon = R.drawable.rewind_30_white;
            }
        }catch ( Exception e){
            LogHelper.logError(logTag, "updateNotificationUIData() :: Exception while setting theme dependent drawables. Reason: [ " + e.getMessage() + " ] ");
            e.printStackTrace();
        }


        // Sets the album art on the notification.
        setAlbumArt(notification);

        // Set play/pause icon
        setPlayPauseIcon(notification, playIconResource, pauseIconResource);

        // Enable seek controls if desired single track else add media controls.
        if ( TrackIdStore.getInstance().containsId(NowPlayingState.getSongId()) ) {
            // The single next icon is reused here, so the expanded seek layout shows next with the
            // same theme-coloured icon as the previous/next layout.
            setSeekControls(notification, seek_back_icon, seek_forward_icon, nextIconResource);
        } else {
            setPreviousNextControls(notification, prevIconResource, nextIconResource);
        }

        // The close icon is set in both branches because the close button is present in both
        // control layouts.
        setCloseIcon(notification, closeIconResource );

        // Sets the background and text colour on the notification with respect of the theme choosen by end user.
        applyThemeAndColors(notification);
    }

    /**
     * Must run before any updateNotification on API 26 and later, because it is the only path that
     * creates the channel; if the build fails, the callback is never called.
     */
    public void elevateToForeground(final Context context, final NotificationCallback notificationCallback ) {

        LogHelper.logVerbose(logTag, "elevateServiceToForegroundWithNotification() :: Begin method execution.");

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        ensureNotificationChannel(context, notificationManager);

        final Notification notification = buildNotification(context);
        if (notification != null) {
            applyNotificationContent(notification);

            // FLAG_NO_CLEAR keeps clear-all from removing this notification.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            // From API 26 the channel's settings take precedence over notification defaults, and
            // the channel was created with lights turned off.
            notification.defaults |= Notification.DEFAULT_LIGHTS; // Show LED light on notification

            // The callback receives the id together with the notification, so it can show it under
            // the same id that updateNotification later posts to.
            notificationCallback.onNotification( MEDIA_NOTIFICATION_ID, notification );
        } else {
            LogHelper.logInfo(logTag, "elevateServiceToForegroundWithNotification() :: Unable to construct the notification object. Notification object is null");
        }

        LogHelper.logInfo(logTag, "elevateServiceToForegroundWithNotification() :: End method execution.");
    }

    /** Release reference objects and stop the notificationThread */
    public void release() {
        // Pending updates are removed before the thread stops; quit then discards anything still
        // queued, and an update that is already running still finishes.
        try {
            // Drop all pending updates
            handler.removeCallbacksAndMessages(null);

            updateThread.quit();
            // set other handles to null
            updatePaused = false;
            // Clearing the instance makes the next getInstance build a new helper, because this
            // thread has quit and cannot be started again.
            instance = null;
        } catch (Exception e) {
            LogHelper.logWarn(logTag, "releaseResources() :: Exception when interrupting the thread ", e);
        }
    }

    /**
     * Pauses or resumes scheduled notification updates.
     * @param b true to pause else, false.
     */
    public void setUpdatePaused(boolean b) {
        // Only blocks new messages in scheduleUpdate; it does not remove messages already queued
        // or delayed retries from NotificationHandler.
        updatePaused = b;
    }

    /**
     * Schedules a notification update.
     */
    public void scheduleUpdate() {
        // Update only if allowed to do so
        if(PlayHelperFunctions.foregroundStarted && !updatePaused) {
            // Update notification on the update thread
            handler.obtainMessage(MEDIA_NOTIFICATION_UPDATE).sendToTarget();
        }
    }
}
