/*
 * Routes playback commands to the media session, choosing a path on each call. When
 * PlayHelperFunctions reports the service both running and ready, a method builds a new
 * MediaControllerCompat from the session token held by MyApplicationHelper and sends a transport
 * control or custom action. Otherwise most methods first restore the saved now-playing state
 * through PreferenceStore2, then start PlayHelperFunctions as a service with an intent whose
 * "start_service_action_name" extra names the action, plus any argument under the same key the
 * Bundle path uses. handleDelete, handlePrevious and setPlaybackSpeed depart from this pattern in
 * their fallbacks.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

public class MusicPlaybackController
{
    private static final String TAG = LogHelper.toLogTag("MusicPlaybackController");

    /**
     * Hands a song id over under the key "songID" in both paths, as a Bundle for the custom action
     * or as an intent extra. Unlike the other fallbacks, this one does not call restoreNowPlaying
     * before starting the service, so the intent carries only the action name and the song id.
     */
    public static void setUpAudioPlayer(Context context, String songId)
    {
        // Both flags must be true for the direct path; a running service that is not yet ready
        // takes the start-service fallback, which carries the action in the intent instead.
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            // if service is running, call service functions directly
            LogHelper.logInfo(TAG, "audioPlayer() :: service available. sending action directly via transport controls");
            // A fresh controller is built from the stored token on each call; none is kept between
            // calls.
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();

            Bundle params = new Bundle();
            params.putString("songID", songId);
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().sendCustomAction("action_setUpAudioPlayer", params);
        }
        else
        {
            // service not available. start the service then set up audio player
            LogHelper.logInfo(TAG, "audioPlayer() :: service not available. starting service");
            // On this path the action to perform travels only in the intent extras handed to
            // startService.
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_setUpAudioPlayer");
            intent.putExtra("songID", songId);
            context.startService(intent);
        }
    }

    /**
     * The direct path uses the transport fastForward control; the fallback restores now playing
     * and starts the service with "action_forward". The 30-second variant below uses a custom
     * action instead.
     */
    public static void forwardSong(Context context)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            // if service is already running, call already running instance
            LogHelper.logInfo(TAG, "forwardSong() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().fastForward();
        }
        else
        {
            LogHelper.logInfo(TAG, "forwardSong() :: service not available. starting service");
            // The saved now-playing state is restored ahead of startService; the same order
            // repeats in every fallback except those of setUpAudioPlayer and handleDelete, and
            // setPlaybackSpeed has no fallback at all.
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_forward");
            context.startService(intent);
        }
    }

    /**
     * Sends the "action_forward_30_sec" custom action in the direct path and the same action name
     * through the intent otherwise; no duration travels with the call in either path.
     */
    public static void forwardSongBy30Sec2(Context context)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            // if service is already running, call already running instance
            LogHelper.logInfo(TAG, "forwardSongBy30Sec() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().sendCustomAction("action_forward_30_sec", null);
        }
        else
        {
            LogHelper.logInfo(TAG, "forwardSongBy30Sec() :: service not available. starting service");
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_forward_30_sec");
            context.startService(intent);
        }
    }

    /**
     * Sends "action_delete" when the session is reachable. Without it no service is started;
     * instead the method clears notification 771111 itself and looks for that id among the
     * still-active notifications.
     */
    public static void handleDelete(Context context)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "handleDelete() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().sendCustomAction("action_delete", null);
        }
        else
        {
            LogHelper.logInfo(TAG, "handleDelete() :: service not available. Just trying to remove the notification");
            try
            {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification is cancelled before the active list is read, so any entry with
                // id 771111 found afterwards is one the cancel did not clear; each such entry is
                // logged with the current service flags and reported.
                notificationManager.cancel(771111);
                // getActiveNotifications exists only from API 23, so on older releases the method
                // only cancels and reports nothing.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    StatusBarNotification[] arrActiveNotification = notificationManager.getActiveNotifications();
                    for (StatusBarNotification currentNotification : arrActiveNotification)
                    {
                        if (currentNotification.getId() == 771111)
                        {
                            LogHelper.logInfo(TAG, "handleDelete() :: PlayHelperFunctions.isServiceCreated : [ " + PlayHelperFunctions.serviceRunning + " ]");
                            LogHelper.logInfo(TAG, "handleDelete() :: PlayHelperFunctions.isMediaSessionAvailable : [ " + PlayHelperFunctions.isServiceReady() + " ]");
                            LogHelper.logInfo(TAG, "handleDelete() :: PlayHelperFunctions.isForegroundNotificationStarted : [ " + PlayHelperFunctions.foregroundStarted + " ]");
                            // The exception only goes to the crash reporter and is never thrown;
                            // each matching entry produces its own report.
                            Throwable exception = new PiException("Delete Notification: Invoked after service got destroyed");
                            CrashReporterHolder.crashReporter.logException(exception);
                        }
                    }
                }
            } catch (Exception e)
            {
                // failures while clearing the notification are ignored
            }
        }
    }

    /**
     * Maps to the transport skipToNext control, or to "action_next" through the intent after
     * restoring now playing.
     */
    public static void handleNext(Context context)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "handleNext() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().skipToNext();
        }
        else
        {
            LogHelper.logInfo(TAG, "handleNext() :: service not available. starting service");
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_next");
            context.startService(intent);
        }
    }

    /**
     * Maps to transport pause, or to "action_pause" through the intent; with the service down the
     * fallback starts it just to deliver the pause.
     */
    public static void handlePause(Context context)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "handlePause() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().pause();
        }
        else
        {
            LogHelper.logInfo(TAG, "handlePause() :: service not available. starting service");
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_pause");
            context.startService(intent);
        }
    }

    /**
     * Besides LogHelper, this method writes to the platform log under the "playback_log" tag on
     * entry and in whichever branch runs, so both paths can be followed in logcat.
     */
    public static void handlePlay(Context context)
    {
        LogHelper.logInfo(TAG, " handlePlay() :: isServiceRunning : " + PlayHelperFunctions.isServiceRunning());
        Log.d("playback_log", " handle Play() in MusicPlaybackController");
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "handlePlay() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            Log.d("playback_log", " handle Play() in MusicPlaybackController with service running");
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().play();
        }
        else
        {
            LogHelper.logInfo(TAG, "handlePlay() :: service not available. starting service");
            Log.d("playback_log", " handle Play() in MusicPlaybackController without service running");
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_play");
            context.startService(intent);
        }
    }

    /**
     * The direct path uses skipToPrevious. With the service down this call behaves exactly as
     * handlePlay's fallback does: the same restore step and the same "action_play" name.
     */
    public static void handlePrevious(Context context)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "handlePrevious() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().skipToPrevious();
        }
        else
        {
            LogHelper.logInfo(TAG, "handlePrevious() :: service not available. starting service");
            PreferenceStore2.getInstance().restoreNowPlaying();
            // the service is started with the play action here, not a previous action
            Intent intentPlay = new Intent(context, PlayHelperFunctions.class);
            intentPlay.putExtra("start_service_action_name", "action_play");
            context.startService(intentPlay);
        }
    }

    /**
     * Passes the queue index as an int under "songPositionInQueue" in both paths, with the action
     * "action_play_song_at_position"; the index is forwarded as given, with no range check here.
     */
    public static void prepareSongAtPosition(Context context, int position)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "prepareSongAtPosition() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            Bundle params = new Bundle();
            params.putInt("songPositionInQueue", position);
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().sendCustomAction("action_play_song_at_position", params);
        }
        else
        {
            LogHelper.logInfo(TAG, "prepareSongAtPosition() :: service not available. starting service");
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_play_song_at_position");
            intent.putExtra("songPositionInQueue", position);
            context.startService(intent);
        }
    }

    /**
     * Mirror of forwardSong: transport rewind directly, "action_rewind" through the intent
     * otherwise.
     */
    public static void rewindSong(Context context)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "rewindSong() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().rewind();
        }
        else
        {
            LogHelper.logInfo(TAG, "rewindSong() :: service not available. starting service");
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_rewind");
            context.startService(intent);
        }
    }

    /**
     * Mirror of forwardSongBy30Sec2 with "action_rewind_30_sec"; no arguments travel with the
     * action in either path.
     */
    public static void rewindSongBy30Sec2(Context context)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "rewindSongBy30Sec() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().sendCustomAction("action_rewind_30_sec", null);
        }
        else
        {
            LogHelper.logInfo(TAG, "rewindSongBy30Sec() :: service not available. starting service");
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_rewind_30_sec");
            context.startService(intent);
        }
    }

    /**
     * TransportControls.seekTo takes milliseconds, so the value is in milliseconds; in the
     * fallback it rides unchanged as the long "seekToPosition" extra next to "action_seek_to", so
     * 90000 arrives as 90000 either way.
     */
    public static void seekTo(Context context, long seekTo)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "seekTo() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            mediaController.getTransportControls().seekTo(seekTo);
        }
        else
        {
            LogHelper.logInfo(TAG, "seekTo() :: service not available. starting service");
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_seek_to");
            intent.putExtra("seekToPosition", seekTo);
            context.startService(intent);
        }
    }

    /**
     * Acts only when the session is reachable, sending the speed as a float under "playbackSpeed"
     * with "action_setUpPlaybackSpeed". With the service down the call returns without effect and
     * the speed is neither queued nor saved here.
     */
    public static void setPlaybackSpeed(Context context, float playbackSpeed)
    {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady())
        {
            LogHelper.logInfo(TAG, "setPlaybackSpeed() :: service available. sending action directly via transport controls");
            MediaSessionCompat.Token token = MyApplicationHelper.getInstance().getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(context, token);
            Bundle bundle = new Bundle();
            bundle.putFloat("playbackSpeed", playbackSpeed);
            mediaController.getTransportControls().sendCustomAction("action_setUpPlaybackSpeed", bundle);
        }
    }
}
