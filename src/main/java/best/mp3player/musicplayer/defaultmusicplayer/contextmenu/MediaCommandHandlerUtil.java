package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

// common function for media commands like next,pause, prev etc.
public class MediaCommandHandlerUtil {

    private static final String logTag = LogHelper.toLogTag("MediaCommandHandlerUtil");

    /**
     * Commands go straight to the controller only when the service is both running and ready.
     * Otherwise the saved now-playing state is restored and the service is started with the action
     * as an extra.
     */
    public static void handleForward30Sec(Context context) {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady()) {
            LogHelper.logInfo(logTag, "handleForwardBy30Sec () :: service already started . Handling forward by 30 sec ");
            // send forward command to existing service
            MusicPlaybackController.forwardSongBy30Sec2(context);
        } else {
            LogHelper.logInfo(logTag, "handleForwardBy30Sec() :: service not started . Starting " +
                    "service to handle ForwardBy30Sec ");

            // service not yet started, restore now playing and start the service with the action
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            // The extra key and action value must match what the started service reads. Each
            // handler sends exactly one action.
            intent.putExtra("start_service_action_name", "action_forward_30_sec");
            startMediaService(context, intent);
        }
    }

    //Call this function to send next command
    public static void handleNext(Context context) {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady()) {
            LogHelper.logInfo(logTag, "handleNext() :: service already started . Handling next ");

            // send next command to existing service
            MusicPlaybackController.handleNext(context);
        } else {
            LogHelper.logInfo(logTag, "handleNext() :: service not started . Starting service to handle next ");

            // service is not yet started, restore Now Playing Song
            // and start service with next action
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_next");
            startMediaService(context, intent);
        }
    }

    // call this function to dispatch pause action
    public static void handlePause(Context context) {
        // Even a pause starts the service when it is not ready, rather than doing nothing.
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady()) {
            LogHelper.logInfo(logTag, "handlePause() :: service already started . Handling Pause ");

            // service is already running and prepared, send a pause command to existing service
            MusicPlaybackController.handlePause(context);
        } else {
            LogHelper.logInfo(logTag, "handlePause() :: service not started . Starting service to handle " +
                    "pause ");

            // service is not yet started, start service with pause action
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_pause");
            startMediaService(context, intent);
        }
    }

    //Call this function to send play command
    public static void handlePlay(Context context) {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady()) {
            LogHelper.logInfo(logTag, "handlePlay() :: service already started . Handling Play ");

            // send play command to existing service
            MusicPlaybackController.handlePlay(context);
        } else {
            LogHelper.logInfo(logTag, "handlePlay() :: service not started . Starting service to " +
                    "handle play ");

            // Service is not yet started, start service with play action
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_play");
            startMediaService(context, intent);
        }
    }

    // Call this function to send previous command
    public static void handlePrevious(Context context) {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady()) {
            LogHelper.logInfo(logTag, "handlePrevious() :: service already started . Handling Previous");

            // service is already running and send the prev command
            MusicPlaybackController.handlePrevious(context);
        } else {
            LogHelper.logInfo(logTag, "handlePrevious() :: service not started . Starting " +
                    "service to handle previous ");

            // Service is not yet running . Restore now playing song and start service with
            // previous action
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_previous");
            startMediaService(context, intent);
        }
    }

    //Call this function to send rewind command
    public static void handleRewind30Sec(Context context) {
        if (PlayHelperFunctions.isServiceRunning() && PlayHelperFunctions.isServiceReady()) {
            LogHelper.logInfo(logTag, "handleRewindBy30Sec() :: service already started . " +
                    "Handling Rewind by 30 sec ");
            // Rewind calls the controller directly, like the other handlers.
            MusicPlaybackController.rewindSongBy30Sec2(context);
        } else {
            LogHelper.logInfo(logTag, "handleRewindBy30Sec() :: service not started . Starting " +
                    "service to handle RewindBy30Sec");
            // service is not yet started . Restore Now playing song
            PreferenceStore2.getInstance().restoreNowPlaying();
            Intent intent = new Intent(context, PlayHelperFunctions.class);
            intent.putExtra("start_service_action_name", "action_rewind_30_sec");
            startMediaService(context, intent);
        }
    }

    // starts media service with given intent
    public static void startMediaService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlayerSettings.isBusy = true;
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

}
