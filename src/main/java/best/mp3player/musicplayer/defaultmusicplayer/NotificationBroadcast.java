/*
 * Receives media-button and player-notification broadcasts and turns each into a playback command.
 * onReceive sends ACTION_MEDIA_BUTTON intents to handleMediaButtonIntent and every other action to
 * handleLockscreenIntent, both with the application context. Both paths read the shared
 * PlayHelperFunctions.playing flag to choose between play and pause. The headset-hook path keeps
 * click timing in static PlayerSettings fields across broadcasts, so successive presses are
 * counted against each other.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.AppObservable;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaCommandHandlerUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.playback.WakeLockManager;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.FloatingPlayDialogFragment;

public class NotificationBroadcast extends BroadcastReceiver {


    static String TAG  = LogHelper.toLogTag("NotificationBroadcast");

    /**
     * Maps one notification or lock-screen action string to one playback command; an action
     * matched by none of the branches below does nothing. getAction() is compared directly each
     * time, so the intent must carry an action.
     */
    private void handleLockscreenIntent(Context context, Intent intent)
    {

        LogHelper.logInfo(TAG
                , "handleLockscreenIntent() . Intent action is " + intent.getAction());



        //first ensure the values are already set up properly in the shared preferences
        //if not, call the preference store too update the values
        if(NowPlayingState.getAlbumName() == null && NowPlayingState.getFilePath() == null)
        {
           // Runs only when both album name and file path are null; if either is set, the stored
           // state is taken as current and nothing is reloaded.
           PreferenceStore2.getInstance().restoreNowPlaying();
            LogHelper.logInfo(TAG
                    , "handleLockscreenIntent() : preferences loaded from shared preferences");
        }






        if (intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.play")) {

            // The play action toggles: it pauses when PlayHelperFunctions.playing is already true,
            // while the pause action below only ever pauses.
            if(!PlayHelperFunctions.playing)
            {
                MediaCommandHandlerUtil.handlePlay(context);

            }else{
                MediaCommandHandlerUtil.handlePause(context);

            }

        }
        else if (intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.pause")) {

            MediaCommandHandlerUtil.handlePause(context);


        }
        else if (intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.next")) {

            MediaCommandHandlerUtil.handleNext(context);


        }

        else if (intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.delete")) {

            // Delete goes to MusicPlaybackController, not to MediaCommandHandlerUtil like the
            // other actions.
            MusicPlaybackController.handleDelete(context);

        }

        else if (intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.previous")) {

            MediaCommandHandlerUtil.handlePrevious(context);

        }
        else if (intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.openApp")) {

            // Closing system dialogs first collapses the notification shade, so the activity
            // opened next is visible.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            Intent i = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because the context here is the application context, not an
            // activity; CLEAR_TOP reuses an existing MainActivity and drops what is stacked above
            // it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        }

        else if(intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.forward30"))
        {
           MediaCommandHandlerUtil.handleForward30Sec(context);
        }
        else if(intent.getAction().equals("best.mp3player.musicplayer.defaultmusicplayer.backward30"))
        {
           MediaCommandHandlerUtil.handleRewind30Sec(context);
        }



    }

    /**
     * Turns one hardware media-key press into a command. Each early return below ends handling
     * before the wake lock is taken.
     */
    public static void handleMediaButtonIntent(Context context, Intent intent)
    {

        KeyEvent mediaEvent = null;
        // extract the key event from the intent
        final Bundle extras = intent.getExtras();

        if(extras == null)
            return;

        mediaEvent = (KeyEvent) extras.get(Intent.EXTRA_KEY_EVENT);

        if (mediaEvent == null) {
            return;
        }

        // Only ACTION_DOWN is acted on, so a press and its release are handled once, not twice.
        if (mediaEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }



        // While the floating player dialog is showing, no command is sent; AppObservable's
        // observers are notified instead.
        if(FloatingPlayDialogFragment.isShowing())
        {
            AppObservable.getInstance().markChanged();
            AppObservable.getInstance().notifyObservers();
          return;
        }

        //keep the device awake while the key event is handled
        WakeLockManager.acquire(10000, context);


        switch (mediaEvent.getKeyCode())
        {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                LogHelper.logInfo(TAG," Keycode : KEYCODE_MEDIA_PLAY");

                //fallthrough
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                LogHelper.logInfo(TAG," Keycode : KEYCODE_MEDIA PAUSE");

                //fallthrough
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                // PLAY, PAUSE and PLAY_PAUSE all reach this point through the fallthroughs, so
                // each one toggles on PlayHelperFunctions.playing rather than forcing its named
                // state.
                if(PlayHelperFunctions.playing){
                     MediaCommandHandlerUtil.handlePause(context);
                }else {
                     MediaCommandHandlerUtil.handlePlay(context);
                }

                LogHelper.logInfo(TAG," Keycode: KEYCODE_MEDIA_PLAY_PAUSE");
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                LogHelper.logInfo(TAG," Keycode : KEYCODE_MEDIA NEXT");

                // skip forward
                 MediaCommandHandlerUtil.handleNext(context);

                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // skip backward
                LogHelper.logInfo(TAG," Keycode : KEYCODE_MEDIA PREVIOUS");
                 MediaCommandHandlerUtil.handlePrevious(context);
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:

                LogHelper.logInfo(TAG," KEYCODE : KEYCODE_HEADSET_HOOK");

                // Each press is timed against lastHookClickTime, the previous press, so the 500 ms
                // window slides from press to press. Example, starting long after any earlier
                // press: t=0 is a single click; t=300 gives 300 <= 500 and sets isDoubleClick;
                // t=600 again gives 300 and, with isDoubleClick set, goes to the previous track.
                long eventTime = System.currentTimeMillis();
                if (eventTime - PlayerSettings.lastHookClickTime <= 500) {

                    // isDoubleClick is set on the second quick press. A third quick press therefore
                    // finds it true and goes to the previous track at once.
                    if (PlayerSettings.isDoubleClick) {
                        //Triple Click
                        PlayerSettings.isDoubleClick = false;
                        PlayerSettings.isTripleClick = true;

                        MediaCommandHandlerUtil.handlePrevious(context);

                        LogHelper.logInfo(TAG," KEYCODE : KEYCODE_HEADSET_HOOK ---> Triple Click");


                    } else {
                        //Double click
                        PlayerSettings.isDoubleClick = true;

                        final long DOUBLE_CLICK_TIME_DELTA = 500;//milliseconds
                        DoubleClickHandler msg = new DoubleClickHandler(context);
                        // The double-click handler runs 500 ms later. By then, a third press
                        // within the window has already reset isDoubleClick and set isTripleClick.
                        msg.sendMessageDelayed(new Message(), DOUBLE_CLICK_TIME_DELTA);

                    }

                } else {

                    //Single Click
                    PlayerSettings.isDoubleClick = false;
                    // A slow press clears both flags, so click state from an earlier burst does
                    // not carry into this one.
                    PlayerSettings.isTripleClick = false;

                    final long DOUBLE_CLICK_TIME_DELTA = 500;//milliseconds
                    SingleClickHandler msg = new SingleClickHandler(context);
                    msg.sendMessageDelayed(new Message(), DOUBLE_CLICK_TIME_DELTA);


                }

                // Stored on every press, whichever branch ran, so the next press is measured from
                // this one.
                PlayerSettings.lastHookClickTime = eventTime;



                break;
        }
    }

    /**
     * Returns early on a null intent. A non-null intent must have an action, because getAction()
     * is compared directly.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        final long timeStarted = System.currentTimeMillis();

        LogHelper.logInfo(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");


        if(intent == null)
        {
            LogHelper.logInfo(TAG, "onReceive() : Intent is null. Shouldnot have been. Quitting the receiver");

            return;
        }

        LogHelper.logInfo(TAG, "onReceive() : Intent Action is " + intent.getAction());

        if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON))
        {
            LogHelper.logInfo(TAG, "onReceive() : Received Media Button Intent "  );
            MethodLogger.logMethodStartWithPriority(TAG, "MediaButtonEvent.OnReceive", 2, 2);

            // Both handlers get the application context, which stays valid after onReceive
            // returns; the delayed click handlers are built from it.
            handleMediaButtonIntent(context.getApplicationContext(), intent);

            MethodLogger.logMethodEndWithPriority(TAG, "MediaButtonEvent.OnReceive", 2, 2);
        }

        else {

            LogHelper.logInfo(TAG, "onReceive() : Received Lockscreen Intent" );
            MethodLogger.logMethodStartWithPriority(TAG, "LockScreenEvent.OnReceive", 2, 2);

           handleLockscreenIntent(context.getApplicationContext(), intent);

            MethodLogger.logMethodEndWithPriority(TAG, "LockScreenEvent.OnReceive", 2, 2);
        }

        final long timeFinished = System.currentTimeMillis();

    }





}
