package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

import best.mp3player.musicplayer.defaultmusicplayer.ads.NotificationCallback;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.mediadetection.PiEventsHandler;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MediaSessionManager;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackManager;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackUtil;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.YoutubeWindow;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.YoutubeDataCache;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;
import best.mp3player.musicplayer.defaultmusicplayer.ui.notification.MediaNotificationHelper;

/**
 * Service that handles initialization of all singletons and also initiation of play operation
 */
public class PlayHelperFunctions extends MediaBrowserServiceCompat implements NotificationCallback {
    private static final String TAG = LogHelper.toLogTag("PlayHelperFunctions");
    private MediaControllerCompat.TransportControls transportControls = null;
    public static volatile Boolean playing= false;
    public static volatile boolean foregroundStarted = false;
    private MediaSessionManager playbackController;
    private Handler handler;
    public static volatile boolean serviceRunning = false;
    private static boolean sessionInitialized = false;
    public static int forwardSkipMs;
    public static int rewindSkipMs;

    static {
        // Both skip intervals default to 5000 ms. They are public static fields, so they are
        // shared by every instance.
        forwardSkipMs = 5000;
        rewindSkipMs = 5000;
    }

    public PlayHelperFunctions() {
        // The no-argument Handler binds to the Looper of the thread that constructs the service,
        // so delayed tasks run on that thread.
        handler = new Handler();
    }

    public static boolean isServiceRunning() {
        return serviceRunning;
    }

    /**
     * Prepares the Media Player for first time when the app gets launched
     */
    private void prepareMediaPlayerOnCreate() {
        LogHelper.logInfo(TAG, "prepareMediaPlayerOnCreate() :: trying to preparing media player for first time ");

        // An empty queue has nothing to prepare. Returning here also avoids calling get on an
        // empty list.
        if (PlaybackQueue.getInstance().getSongs().isEmpty()) {
            LogHelper.logInfo(TAG, "prepareMediaPlayerOnCreate() :: Skipping media player prepare as nowPlayingList is empty now");
            return;
        }
        try {
            // This is cleared before the setup request. If the lookup or send throws, it stays
            // false.
            PlayerSettings.playerPrepared = false;

            // A queue position outside the list throws; the catch below logs it and preparation is
            // skipped.
            String songAtPosition = PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition());
            Bundle bundle = new Bundle();
            bundle.putString("songID", songAtPosition);
            transportControls.sendCustomAction("action_setUpAudioPlayer",  bundle);
        } catch (Exception e) {
            LogHelper.logWarn(TAG, " prepareMediaPlayerOnCreate() :: Exception occurred when invoking prepareMediaPlayerOnCreate() : " + e);

        }

    }

    /**
     * Cancels the progress Notification and removes it from the notification bar
     */
    void demoteService() {
        LogHelper.logInfo(TAG, "demoteService() :: Demoting service and removing notification  ] ");
        try {
            // The flag is cleared before stopForeground, so a repeated call does nothing.
            // stopForeground(true) also removes the notification.
            if (foregroundStarted) {

                foregroundStarted = false;
                stopForeground(true);
            }
        } catch (RuntimeException runtimeException) {

        }
    }

    /**
     * This function populates the currentSongInfo and we display the song title, album, artist etc accordingly.
     */
    public static String populateCurrentSongInfo(Context context, String songID) {

        // The cover load runs first. The returned file path may be null if song info has not
        // been populated.
        PlaybackUtil.loadCurrentSongCover(context, songID);
        return NowPlayingState.getFilePath();
    }


    /**
     * Populates relevant currentSongInfo and cover so that UI can do proper initialization of the data. Handles partial state of the
     * currentSongInfo.
     */
    private void startForegroundService() {


        // Now-playing state is restored before checking it for gaps.
        PreferenceStore2.getInstance().restoreNowPlaying();


        // A null file path is treated as partially restored song info, which is repopulated
        // below.
        if (NowPlayingState.getFilePath() == null) {
            if (PlayerSettings.startAsForegroundService) {
                PiException ex = new PiException("Partial CurrentSongInfo found when we are trying to startForegroundService. Trying to repopulate CurrentSongInfo in UI Thread");
                CrashReporterHolder.reporter.logException(ex);
            }
            // The value from getSongId is used as the song ID here. Numeric IDs are resolved
            // locally; anything else is looked up in the YouTube metadata cache.
            if (!YoutubeUtil.isNotNumeric(NowPlayingState.getSongId())) {
                populateCurrentSongInfo(getApplicationContext(), NowPlayingState.getSongId());

            } else {
                YoutubeMetaData metaData = YoutubeDataCache.getMetadataFor(NowPlayingState.getSongId());
                // On a cache miss the song info stays partial, but the service is still elevated
                // to foreground below.
                if (metaData != null) {
                    YoutubeUtil.applySongInfo(getApplicationContext(), metaData);
                }

            }


        }

        MediaNotificationHelper.getInstance().elevateToForeground(this.getApplicationContext(), this);
        // The flag is cleared after elevating, so later onStartCommand calls do not elevate again
        // unless the flag is set again.
        PlayerSettings.startAsForegroundService = false;
    }

    /**
     * This function handles the onStartCommand() and calls corresponding play operations based on the action performed
     *
     * @param intent         the intent passed for performing replay,next,prev operations
     */
    private void handleOnStartCommandIntent(Intent intent) {
        if (intent != null) {
            String playbackAction = intent.getStringExtra("start_service_action_name");
            if (!TextUtils.isEmpty(playbackAction)) {
                LogHelper.logInfo(TAG, "onStartCommand(): ACTION_NAME : " + playbackAction);
                new PiEventsHandler(getApplicationContext()).sendDauAggregationEvent();
                Log.d("playback_log","handleOnStartCommandIntent() in PlayHelper Function with command "
                    +playbackAction);
                // When there are no controls, the action is dropped and reported. The DAU event
                // above has already been sent by then.
                if(transportControls == null){
                    LogHelper.logInfo(TAG, "handleOnStartCommandIntent:: transportControls variable is null. We will not be able to handle the action: "+playbackAction);
                    PiException e = new PiException("TransportControls is null");
                    CrashReporterHolder.reporter.logException(e);
                    return;
                }
                switch (playbackAction) {

                    case "action_setUpAudioPlayer":
                        String audioID = intent.getExtras().getString("songID");
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("songID", audioID);
                        transportControls.sendCustomAction("action_setUpAudioPlayer",  bundle1);

                        break;
                    case "action_play_song_at_position":
                        // If the extra is missing, the default 0 plays the first item in the
                        // queue.
                        int position = intent.getIntExtra("songPositionInQueue", 0);
                        Bundle bundle = new Bundle();
                        bundle.putInt("songPositionInQueue", position);
                        transportControls.sendCustomAction("action_play_song_at_position", bundle);
                        break;
                    case "action_play":
                        transportControls.play();

                        break;
                    case "action_pause":
                        transportControls.pause();

                        break;
                    case "action_next":
                        transportControls.skipToNext();
                        break;
                    case "action_previous":
                        transportControls.skipToPrevious();
                        break;
                    case "action_forward":
                        transportControls.fastForward();
                        break;
                    case "action_forward_30_sec":
                        transportControls.sendCustomAction("action_forward_30_sec", null);
                        break;

                    case "action_rewind":
                        transportControls.rewind();
                        break;
                    case "action_rewind_30_sec":
                        transportControls.sendCustomAction("action_rewind_30_sec", null);
                        break;
                    case "action_delete":

                        transportControls.sendCustomAction("action_delete", null);
                        break;
                    case "action_seek_to":
                        // -1 marks a missing extra. A seek request carrying exactly -1 is also
                        // ignored.
                        long seekTo = intent.getLongExtra("seekToPosition", -1L);
                        if (seekTo != -1L) {
                            transportControls.seekTo(seekTo);
                        }
                        break;
                    case "action_sendback_audio_session_id":
                        if (intent.getExtras().get("best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions.EXTRA_MESSENGER") != null) {
                            Messenger extras = (Messenger) intent.getExtras().get("best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions.EXTRA_MESSENGER");
                            // The reply goes back to the caller's Messenger with what = 11000. If
                            // the caller's process has died, send throws RemoteException, which is
                            // only logged.
                            Message message = Message.obtain();
                            message.what = 11000;
                            Bundle bundle3 = new Bundle();

                            bundle3.putInt("media_player_audio_Session_id", playbackController.getCurrentPosition());
                            message.setData(bundle3);
                            try {
                                extras.send(message);
                            } catch (RemoteException e2) {
                                LogHelper.logError(TAG, "handleOnStartCommandIntent() :: Exception while sending back audio session id for action: ACTION_SENDBACK_AUDIO_SESSION_ID", e2);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * This initiates the MediaSession so that events received can be handled by the registered callback method
     */
    private void initMediaSession() {

        playbackController = new MediaSessionManager(this, this);
        transportControls = playbackController.getTransportControls();
        // MediaBrowserServiceCompat accepts the session token only once per instance, so
        // initMediaSession must run a single time, which onCreate does.
        setSessionToken(playbackController.getMediaSessionToken());
        sessionInitialized = true;

    }

    /**
     * This method initializes all the singletons(which is doable) so that we don't have to check for nullness
     */
    private void initSingletons() {
        // The instance is not kept; only the constructor's effects matter.
        new ThemeColors();
        // This initializes only when absent, so a re-created service keeps the existing store.
        if(PreferenceStore2.getInstance() == null) {
            PreferenceStore2.init(getApplicationContext());
        }

        if (TypefaceHelper.getInstance() == null) {
            TypefaceHelper.init(getApplicationContext());
        }

    }


    public static boolean isServiceReady() {

        // Both conditions are needed. onDestroy clears the flag and unregisters the service, so
        // either one alone can be stale.
        return sessionInitialized && MyApplicationHelper.getInstance().getService() != null;

    }
    public boolean isPlaying() {
        YoutubeWindow youtubeWindow = getPlayer();
        if (youtubeWindow != null)
            return youtubeWindow.isScreenOverlay();
        return false;

    }

    public YoutubeWindow getPlayer() {
        PlaybackManager pb = playbackController.getPlayer();
        if (pb != null)
            return pb.getYoutubeStatus();
        return null;
    }



    /**
     * Promotes the service to the foreground with the given notification.
     *
     * @param notifId          notification id
     * @param notificationObj notification object
     */
    @Override
    public void onNotification(int notifId, Notification notificationObj) {
        LogHelper.logInfo(TAG,"promoteServiceToForeground() :: Promoting service to foreground with Notification : [ "+notificationObj+" ] ");
        try {
            // foregroundStarted is set only after startForeground succeeds. If it throws, the flag
            // stays false and demoteService skips stopForeground.
            startForeground(notifId, notificationObj);
            foregroundStarted = true;
            LogHelper.logInfo(TAG,"elevateServiceToForegroundWithNotification() :: Successfully started foreground service with a notification.");
        } catch (Exception ex) {
            CrashReporterHolder.reporter.logException(ex);
        }
        catch (OutOfMemoryError error){
            CrashReporterHolder.reporter.logException(error);
        }
    }

    /**
     * This method demotes the service and removes the notification with a time delay.
     */
    @Override
    public void onDuration(long duration) {
        LogHelper.logInfo(TAG,"demoteAndKillingService() :: Demoting and killing the service .Current Thread : "+Thread.currentThread().getName());
        if (handler == null) {
            handler = new Handler();
        }

        // DemoteServiceTask runs after the given number of milliseconds, e.g. 3000 means three
        // seconds, unless onDestroy removes it first.
        handler.postDelayed(new DemoteServiceTask(this), duration);
    }



    @Override
    public BrowserRoot onGetRoot(String parentId, int clientUid, Bundle rootHints) {
        LogHelper.logVerbose(TAG,"OnGetRoot:: clientPackageName : [ "+parentId," ], clientUid : [ "+clientUid+" ], rootHints : [ ",rootHints+" ]");
        // Returning null from onGetRoot refuses every media browser connection.
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // A null result tells the browser client that the children could not be loaded.
        result.sendResult(null);
    }



    /**
     * Main entry point. Startes service with Foreground notification
     */
    @Override
    public void onCreate() {

        super.onCreate();

            LogHelper.logInfo(TAG, "onCreate() :: PlayerHelper Service onCreate Called.");
            // This runs before initSingletons and initMediaSession, so the foreground path expects
            // PreferenceStore2 to already exist and must not use transportControls.
            if (PlayerSettings.startAsForegroundService) {
                LogHelper.logInfo(TAG, "onCreate() :: starting as foreground service ");
                startForegroundService();
            }
            initSingletons();
            // This sets playbackController and transportControls, which the later steps and
            // onStartCommand rely on.
            initMediaSession();

            new PiEventsHandler(getApplicationContext()).sendDauAggregationEvent();

            MyApplicationHelper.getInstance().setServiceCallback(this);
                    MyApplicationHelper.getInstance().setService(this);


            // Must follow initMediaSession, because preparing sends a custom action through
            // transportControls.
            prepareMediaPlayerOnCreate();


            // This is set only at the end of onCreate, so isServiceRunning is false while creation
            // is still in progress.
            serviceRunning = true;
            LogHelper.logInfo(TAG, "onCreate() :: End of PlayHelperFunctions onCreate()");

    }

    /**
     * Cleans the resources used by different components of the app like a cleanup method.
     */
    @Override
    public void onDestroy() {
        MethodLogger.logMethodStartWithPriority(TAG,"onDestroy", 1, 2);

        LogHelper.logInfo(TAG, "Service destroyed. Current Thread : [ " + Thread.currentThread().getName() + " ]");
        if (handler != null) {
            // Drops any pending DemoteServiceTask so it cannot run against a destroyed service.
            handler.removeCallbacksAndMessages(null);
        }

        demoteService();
        serviceRunning = false;
        // Cleared before release so that isServiceReady reports false while teardown runs.
        sessionInitialized = false;

        playing=false;

        // playbackController is created in initMediaSession, so this relies on onCreate having
        // completed.
        playbackController.release();

        MyApplicationHelper.getInstance().setService(null);
                MyApplicationHelper.getInstance().setServiceCallback(null);

        MediaNotificationHelper instance = MediaNotificationHelper.getInstance();
        instance.release();


        try {
            // A failed save is reported, but teardown still continues and super.onDestroy still
            // runs.
            PreferenceStore2.getInstance().savePreference2();
        } catch (Exception ex) {
            LogHelper.logInfo(TAG, "onDestroy():: exception occurred while saving preference. Reason: " + ex.getMessage());
            CrashReporterHolder.reporter.logException(ex);
        }
        MethodLogger.logMethodEndWithPriority(TAG,"onDestroy", 1, 2);
        super.onDestroy();
    }

    /**
     * @param intent   The intent
     * @param flags    The flags ::: one of these values :
     *                 0,
     *                 START_FLAG_REDELIVERY,
     *                 START_FLAG_RETRY
     * @param startId  A unique integer representing this specific request to
     *                 start.
     * @return START_STICKY :::: Constant to return from {@link #onStartCommand}: if this service's
     * process is killed while it is started (after returning from
     * {@link #onStartCommand}), then leave it in the started state but
     * don't retain this delivered intent.  Later the system will try to
     * re-create the service.  Because it is in the started state, it will
     * guarantee to call {@link #onStartCommand} after creating the new
     * service instance; if there are not any pending start commands to be
     * delivered to the service, it will be called with a null intent
     * object, so you must take care to check for this.
     * <p>
     * <p>This mode makes sense for things that will be explicitly started
     * and stopped to run for arbitrary periods of time, such as a service
     * performing background music playback.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MethodLogger.logMethodStartWithPriority(TAG,"onStartCommand", 1, 2);
        if (PlayerSettings.startAsForegroundService) {
            LogHelper.logInfo(TAG, "onStartCommand() :: starting as foreground service ");
            startForegroundService();
        }
        if (PreferenceStore2.getInstance() == null) {
            PreferenceStore2.init(getApplicationContext());
        }

        MyApplicationHelper.getInstance().setService(this);
                // A new PlaybackOptions is built on every start command, picking up the current
                // enablePitch value.
                MyApplicationHelper.getInstance().setPlaybackOptions(new PlaybackOptions(PlayerSettings.enablePitch));

        // A sticky restart can deliver a null intent, and handleOnStartCommandIntent ignores it.
        handleOnStartCommandIntent(intent);
        LogHelper.logInfo(TAG, "onStartCommand() :: End of onStartCommand ");
        MethodLogger.logMethodEndWithPriority(TAG,"onStartCommand", 1, 2);
        return START_STICKY;
    }

    /**
     * This method will be called when the app is swipe from the recent list.
     * Stops playback if configured, cancels the notification, cancels running coroutines and saves preferences.
     *
     * @param rootIntent
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        MethodLogger.logMethodStartWithPriority(TAG,"onTaskRemoved", 1, 2);
        if (PlayerSettings.swipeRemoveStopMusic) {
            // Playback is stopped only when that setting is on; otherwise it keeps running after
            // the task is removed.
            transportControls.stop();
        }
        NotificationManager notif = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notif.cancel(771112);
        try {
            LogHelper.logInfo(TAG, "onTaskRemoved() :: cancelling coroutine job ");
            // The save shares this try with coroutine cancellation, so if cancellation throws,
            // preferences are not saved.
            ContextMenuUtil.cancelCoroutines();
            PreferenceStore2.getInstance().savePreference2();
        } catch (Exception e) {
            CrashReporterHolder.reporter.logException(e);
        }
        MethodLogger.logMethodEndWithPriority(TAG,"onTaskRemoved", 1, 2);
    }


}
