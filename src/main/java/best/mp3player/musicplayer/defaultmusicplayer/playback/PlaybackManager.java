/*
 * Routes playback commands to a LocalMediaPlayer or a lazily created YoutubeMediaPlayer, choosing
 * by whether currentSongId is a YouTube id. playSong records the new id, prepares the matching
 * player and hands off to postOnPrepared, which either starts playback through startMusicPlayer or
 * publishes a paused state, depending on the shared PlayHelperFunctions.playing flag. Local starts
 * go through audio focus, effects, foreground elevation and optional fades, while YouTube starts
 * first check screen state, overlay permission and network. Track completion and player errors
 * pick the next queue index from PlaybackQueue and the repeat mode, then call playSong again;
 * pending Handler messages and the static isAborting flag can veto a start. releaseResources ends
 * the instance's useful life and nulls its context, handler and builders.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ValueHolder;
import best.mp3player.musicplayer.defaultmusicplayer.ads.NotificationCallback;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.AudioEffectsImpl;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.SongChangeNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.YoutubeMediaPlayer;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.YoutubeWindow;
import best.mp3player.musicplayer.defaultmusicplayer.core.source.PlaybackSource;
import best.mp3player.musicplayer.defaultmusicplayer.core.source.PlaybackSourceListener;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.ContextNullException;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.MPInvalidOperationError;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.MPOnErrorException;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.MPPauseException;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.MPStartException;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;
import best.mp3player.musicplayer.defaultmusicplayer.model.receiver.ScreenOffListener;
import best.mp3player.musicplayer.defaultmusicplayer.model.receiver.ScreenStateReceiver;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.DialogActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.notification.MediaNotificationHelper;

import java.util.Timer;
import java.util.TimerTask;

/*
 * Manages playback of both local and youtube songs.
 **/
public class PlaybackManager implements ScreenOffListener, PlaybackSourceListener {

    static final String TAG = LogHelper.toLogTag(PlaybackManager.class.getSimpleName());

    /**
     * Static, so one value is shared by every instance, and the constructor resets it to false.
     * While it is true, playSong, startMusicPlayer and postOnPrepared return without doing
     * anything.
     */
    public static volatile boolean isAborting             = false;
    boolean                        isPendingStart         = false;

    private Context                mContext               = null;
    android.support.v4.media.session.MediaControllerCompat.TransportControls mediaSession;
    private Handler                mHandler;
    /**
     * Both builders are nulled by releaseResources; setMediaMetaData and updatePlaybackState check
     * for that before publishing.
     */
    private PlaybackStateBuilder   playbackStateBuilder   = null;
    private MetadataBuilder        metadataBuilder        = null;
    private NotificationCallback   notificationHelper;
    private PlaybackListener       listener               = null;

    /**
     * Created once in the constructor and kept for the whole instance. Its audio session id is
     * what the audio effects are bound to.
     */
    private LocalMediaPlayer       localPlayer;
    /**
     * Null until playSong first meets a YouTube id. playSong releases and nulls it again when a
     * local song follows a YouTube one.
     */
    private YoutubeMediaPlayer     youtubePlayer;

    /**
     * Every command that must reach a player (pause, resume, seek, volume, speed) checks this id
     * to choose between the local and the YouTube player. playSong sets it before preparing, so it
     * holds the new id even when preparation fails.
     */
    private   volatile String      currentSongId;
    /**
     * Wall-clock milliseconds stamped when playback starts and when it pauses; logTimeSpent turns
     * their difference into whole seconds.
     */
    public    long                 playStartTime        = 0;
    public    long                 playStopTime         = 0;

    /**
     * Last level requested through setVolumeMax, setVolumeMin, increaseVolume or decreaseVolume.
     * No range is enforced here, so repeated steps can move it past 0 or 1.
     */
    float                          volume               = 0;

    AudioManager                   audioManager;
    android.media.AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Registered when playback starts and unregistered on pause, on stop and on release.
     */
    private NoisyAudioReceiver     noisyStreamReceiver;
    /**
     * Holds the ScreenStateReceiver registered in the constructor with this manager as its
     * ScreenOffListener.
     */
    private ScreenStateReceiver    headsetReceiver      = null;
    /**
     * Passed to every YouTube prepare call, with this manager as its listener until release.
     */
    private PlaybackSource         remoteControl        = null;
    /**
     * Bound to the local player's audio session and applied on the first local start that finds it
     * not yet applied.
     */
    private AudioEffectsImpl       audioEffectHelper;

    /**
     * At most one fade runs at a time, because fadeIn and fadeOut both cancel this timer before
     * replacing it.
     */
    private Timer                  fadeTimer;

    /**
     * The screen-state receiver is registered here and stays registered until releaseResources.
     */
    PlaybackManager(Context context, Handler handler,
                    android.support.v4.media.session.MediaControllerCompat.TransportControls mediaSession, NotificationCallback notificationHelper) {
        LogHelper.logInfo(TAG, "PlaybackManager():: begin instantiating PlaybackManager object");

        // isAborting is static, so a new instance clears any abort left behind by an earlier one.
        isAborting               = false;
        mContext                 = context;
        this.mediaSession        = mediaSession;
        this.mHandler            = handler;
        this.notificationHelper  = notificationHelper;
        this.localPlayer         = new LocalMediaPlayer(context, handler, this);
        this.audioManager        = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        this.focusListener       = createFocusListener();
        this.noisyStreamReceiver = new NoisyAudioReceiver(this);
        this.metadataBuilder     = new MetadataBuilder();
        this.playbackStateBuilder= new PlaybackStateBuilder();
        // The effects are bound to the local player's audio session, which is why localPlayer must
        // be created before this call. The same object is published through MyApplicationHelper so
        // other code can reach it.
        this.audioEffectHelper   = new AudioEffectsImpl(getAudioSessionId());

        MyApplicationHelper.getInstance().setAudioEffects(audioEffectHelper);
        this.headsetReceiver     = new ScreenStateReceiver();
        headsetReceiver.register(context, this);
        this.remoteControl       = new PlaybackSource();
        // This manager stays the source's listener until releaseResources clears it.
        this.remoteControl.setListener(this);
        // Cleared so that the mobile-data warning in validateAndStartYoutubePlayback is shown
        // again until it is accepted anew.
        PlayerSettings.mobileDataWarningAccepted = false;

        LogHelper.logInfo(TAG, "PlaybackManager():: end of object instantiation ");
    }

    /**
     * Picks the queue index to prepare after a track ends with repeat off. At the last index it
     * returns 0, which executeOnTrackCompletion pairs with stopping playback. Otherwise, in device
     * states 0, 2 and 3 it skips ahead to the first local song and falls back to the plain next
     * index; state 1 takes the plain next index, and any other state gives -1. Example: queue [yt,
     * yt, local, yt] at position 0 in state 0 scans indices 1 and 2 and returns 2.
     */
    private int nextItemIndexNoRepeat() {

        int position = PlaybackQueue.getInstance().getPosition() + 1;

        if(position == PlaybackQueue.getInstance().getSongs().size()) {
            return 0;
        } else {
            // The device state is read only after the end-of-queue check, so reaching the last
            // index returns 0 whatever the state.
            int state = YoutubeUtil.getPlaybackState(mContext);
            LogHelper.logInfo(TAG, "getNextQueueItemToPrepareInRepeatDisabledMode() :: current state : [ " + YoutubeUtil.getNetworkStateName(state) + " ]");
            switch (state) {
                case 0:
                case 2:
                case 3:
                    // The scan never wraps. If nothing local remains before the end, the plain
                    // next index is returned even though it is a YouTube item.
                    for(int i = position; i < PlaybackQueue.getInstance().getSongs().size(); i ++) {
                        if(isLocalSong(PlaybackQueue.getInstance().getSongs().get(i))) {
                            return i;
                        }
                    }
                    LogHelper.logInfo(TAG, "getNextQueueItemToPrepareInRepeatDisabledMode() :: couldnt find any local song to play til the end of queue. So preparing the next song : [ " + position+ " ]");
                    return position;
                case 1:
                    return position;
                default:
                    break;
            }
            return -1;
        }
    }

    /**
     * Makes the same choice as nextItemIndexNoRepeat but wraps around for repeat-queue mode. The
     * queue must be non-empty, because both paths take the position modulo its size. In states 0,
     * 2 and 3 the scan runs from the next index to the end without wrapping, except that from the
     * last index it starts at 0 and covers the whole queue. Example: size 4, position 1, state 2
     * scans 2 and 3 and, finding no local song, returns 2; from position 3 it scans 0 to 3.
     */
    private int nextItemIndexRepeatQueue() {

        int state = YoutubeUtil.getPlaybackState(mContext);
        LogHelper.logInfo(TAG, "getNextQueueItemToPrepareInRepeatQueueMode() :: repeatMode : [ Repeat Queue mode(1)], current device state : [ " + YoutubeUtil.getNetworkStateName(state) + " ]" );
        switch (state) {
            case 0:
            case 2:
            case 3:
                int currPos  = PlaybackQueue.getInstance().getPosition();
                int maxValue = PlaybackQueue.getInstance().getSongs().size();
                for(int i=(currPos+1)%maxValue;i < maxValue;i++){
                    if(isLocalSong(PlaybackQueue.getInstance().getSongs().get(i))) {
                        return i;
                    }
                }
                int index = (currPos+1)%PlaybackQueue.getInstance().getSongs().size();
                LogHelper.logInfo(TAG, "getNextQueueItemToPrepareInRepeatQueueMode() :: couldnt find any local song to play til the end of queue. So preparing the next song : [ " + index + " ]");
                return index;
            case 1:
                // Example: size 4 at position 3 gives (3 + 1) % 4 = 0.
                return (PlaybackQueue.getInstance().getPosition() + 1) % PlaybackQueue.getInstance().getSongs().size();
            default:
                return -1;

        }
    }


    //Listen for change in audio focus
    private AudioManager.OnAudioFocusChangeListener createFocusListener() {
        return new AudioFocusListener(this);
    }

    /**
     * True while any of the three message codes is queued, 10002 included through
     * hasPendingAction. playSong, postOnPrepared and onBitmapLoaded back off while this is true.
     */
    private boolean isHandlerBusy() {
        if(mHandler.hasMessages(10000) ||
                mHandler.hasMessages(10001) || hasPendingAction()) return true;
        return false;
    }

    private boolean hasPendingAction() {
        return mHandler.hasMessages(10002);
    }

    // Checks if the two songs come from different sources (youtube or local)
    private boolean isSourceChanged(String currentSong, String previousSong){

        String source1 = PlaybackUtil.getSourceType(currentSong);
        String source2 = PlaybackUtil.getSourceType(previousSong);
        return !source1.equals(source2);
    }

    /**
     * Local is simply the complement of YouTube, so any id that YoutubeUtil.isNotNumeric rejects
     * goes to the local player.
     */
    private boolean isLocalSong(String songId) {
        return !isYoutubeSong(songId);
    }

    /**
     * An id counts as YouTube exactly when YoutubeUtil.isNotNumeric returns true for it. Every
     * routing decision in the class rests on this test.
     */
    private boolean isYoutubeSong(String songId) {
        return YoutubeUtil.isNotNumeric(songId);
    }

    // Accumulates the total listening time
    private void logTimeSpent() {
        // Adds the last play span, in whole seconds, to the running total kept in the
        // application's ValueHolder; without a holder the span is dropped. Example: start 10000 ms
        // and stop 75500 ms add 65500 / 1000 = 65 seconds, and the remaining 500 ms are lost to
        // integer division.
        ValueHolder valueHolder = MyApplicationHelper.getInstance().getValueHolder();
        if (valueHolder != null) {
            long totalTimeSpent = valueHolder.getValue() + (playStopTime - playStartTime)/1000;
            LogHelper.logVerbose("logTimeSpent", "Total Time spent :"+totalTimeSpent);
            valueHolder.setValue(totalTimeSpent);
        }
    }

    /**
     * Local playback is paused only if the player reports that it is playing, while the YouTube
     * player, when present, is told to pause unconditionally. PlayHelperFunctions.playing is left
     * for callers to update.
     */
    final void pauseActivePlayer() {
        if(isLocalSong(currentSongId)) {
            if(localPlayer.isPlaying()) {
                localPlayer.pauseMusicPlayer();
            }
        } else {
            if(youtubePlayer != null) {
                youtubePlayer.pause();
            }
        }
    }

    /**
     * Fading applies to local songs only. A YouTube song, or fadeOut false, pauses at once.
     */
    private void pauseWithFade(boolean fadeOut) {
        if(fadeOut && isLocalSong(currentSongId)) {
            fadeOut();
        } else {
            pauseActivePlayer();
        }
    }

    /**
     * Starts or resumes whichever player matches currentSongId without touching focus, receivers
     * or flags. startWithFadeIn and startYoutubePlayback do that setup around it.
     */
    private void resumePlayback() {
        // resume local playback
        if(isLocalSong(currentSongId)) {
            Log.d("playback_log", "play() in PlaybackManager");
            localPlayer.startMusicPlayer();
        } else {
            // resume youtube playback
            if (youtubePlayer != null) {
                youtubePlayer.play();
            }
        }
    }

    /**
     * Runs after a player has accepted a song. It does nothing without a handler, while codes
     * checked by isHandlerBusy are pending, or while aborting. Otherwise the shared playing flag
     * decides: set means start now, and clear means the prepared song is shown as paused. The end
     * of the queue and both error recoveries leave a song loaded but silent this way.
     */
    private synchronized void postOnPrepared() {
        LogHelper.logInfo(TAG, "postOnPrepared:: Running in thread : [ " + Thread.currentThread().getName() + " ] ");

        if(mHandler == null || isHandlerBusy() || isAborting){
            return;
        }
        if(PlayHelperFunctions.playing) {
           startMusicPlayer();
        } else {
            //set updated instant states
            PlaybackUtil.updateAllLayouts(mContext);
            //Set updated playback state
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    /** _________   AudioFocus Computation ______________***/
    @TargetApi(Build.VERSION_CODES.O)
    private int requestAudioFocus(android.media.AudioManager.OnAudioFocusChangeListener audioFocus) {
        // Both paths ask for permanent AUDIOFOCUS_GAIN with the given listener as callback and
        // differ only in the API used per SDK level. startLocalPlayer compares the result with
        // AUDIOFOCUS_REQUEST_GRANTED.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return requestAudioFocusOreo(audioFocus);
        } else {
            return requestAudioFocusLegacy(audioFocus);
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private int requestAudioFocusOreo(android.media.AudioManager.OnAudioFocusChangeListener audioFocus){
        // Media usage with music content describes the stream to the system in place of the
        // STREAM_MUSIC stream type used by the legacy call.
        AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        AudioFocusRequest mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(mPlaybackAttributes)
                .setOnAudioFocusChangeListener(audioFocus)
                .build();
        return audioManager.requestAudioFocus(mFocusRequest);
    }

    @SuppressWarnings("deprecation")
    private int requestAudioFocusLegacy(android.media.AudioManager.OnAudioFocusChangeListener audioFocus) {
        return audioManager.requestAudioFocus(audioFocus,
                // Use the music stream.
                android.media.AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                android.media.AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Drops references after releaseResources has used them. Afterwards playSong and
     * postOnPrepared return early on the null handler, and setMediaMetaData and
     * updatePlaybackState skip without builders; other methods assume these fields are set.
     */
    private void resetMemberVariables() {
        LogHelper.logInfo(TAG, "resetMemberVariables():: begin");
        this.noisyStreamReceiver = null;
        this.focusListener       = null;
        this.mediaSession        = null;
        this.mHandler            = null;
        this.audioManager        = null;
        this.mContext            = null;
        metadataBuilder          = null;
        playbackStateBuilder     = null;
        listener                 = null;
        this.audioEffectHelper   = null;
        MyApplicationHelper.getInstance().setAudioEffects(null);
        LogHelper.logInfo(TAG, "resetMemberVariables():: end");
    }

    /**
     * Stores 1 in volume and applies it to the active player. fadeOut calls this first so that a
     * fade-out starts from full level.
     */
    final void setVolumeMax() {
        volume = 1;
        this.setVolume(1);
    }

    /**
     * Stores 0 and applies it. startWithFadeIn uses this so that a fade-in starts from silence,
     * and fadeOut's failure path uses it after pausing.
     */
    final void setVolumeMin() {
        volume = 0;
        this.setVolume(0);
    }

    /**
     * Releases focus held through focusListener. Failures are logged and reported rather than
     * thrown, so callers such as releaseResources go on with their remaining steps.
     */
    private void abandonAudioFocusListener() {
        try{
            if (audioManager != null && focusListener != null) {
                LogHelper.logInfo(TAG, "abandonAudioFocusListener():: abandon audio focus");
                audioManager.abandonAudioFocus(focusListener);
            }
        } catch (Exception ex){
            LogHelper.logInfo(TAG, "abandonAudioFocusListener():: exception occurred while abandoning audio focus. Reason : "+ ex.getMessage());
            CrashReporterHolder.reporter.report(ex);
        }
    }

    /**
     * Reapplies the speed after a start. When PlayerSettings.isQueueLocked is set, the current
     * song gets the stored PlayerSettings.playbackSpeed if TrackIdStore holds its id and 1.0
     * otherwise, and the flag is cleared so the reset happens once. Without the flag, only tracked
     * ids get the stored speed, and other songs keep whatever speed the player already has.
     * setPlaybackSpeed ignores YouTube songs.
     */
    private void updatePlaybackSpeedForMode() {
        if(PlayerSettings.isQueueLocked) {
            LogHelper.logVerbose(TAG, "Mode change from Audiobook to Normal Or Vice versa.Setting PlaybackSpeed again ");
            if(TrackIdStore.getInstance().containsId(NowPlayingState.getSongId()))
                setPlaybackSpeed(PlayerSettings.playbackSpeed);
            else
                setPlaybackSpeed(1.0f);

            PlayerSettings.isQueueLocked = false;
        } else {
            if(TrackIdStore.getInstance().containsId(NowPlayingState.getSongId()))
                setPlaybackSpeed(PlayerSettings.playbackSpeed);
        }
    }

    /**
     * Routes a level to the active player without touching the volume field. With a YouTube song
     * and no YouTube player it does nothing.
     */
    final void setVolume(float vol) {
        if(isLocalSong(currentSongId)) {
            localPlayer.setVolume(vol);
        } else {
            if(youtubePlayer != null) {
                youtubePlayer.setVolume(vol);
            }
        }
    }

    /**
     * Replaces any running fade with a FadeInTask, which receives this manager and is run by the
     * timer every 100 ms after a 100 ms delay. Failures are only logged.
     */
    private void fadeIn() {
        try {
            cancelFadeTimer();
            fadeTimer = new Timer();
            TimerTask fadeInTask = new FadeInTask(this);
            fadeTimer.schedule(fadeInTask, 100, 100);
        }
        catch(Exception e)
        {
            LogHelper.logVerbose(TAG, "Exception while fading in " + e);
        }
    }

    /**
     * Starts from full volume, then replaces any running fade with a FadeOutTask run every 100 ms
     * after a 10 ms delay. If setting up the fade throws, the catch pauses the player at once and
     * drops the volume to 0, so the pause still happens.
     */
    private void fadeOut() {
        //Fade out the player
        try {
            setVolumeMax();
            cancelFadeTimer();
            fadeTimer = new Timer();
            TimerTask fadeOutTask = new FadeOutTask(this);
            fadeTimer.schedule(fadeOutTask, 10, 100);
        }
        catch(Exception e) {
            LogHelper.logVerbose(TAG, "Exception during fading out " + e);
            CrashReporterHolder.reporter.report(e);
            pauseActivePlayer();
            setVolumeMin();
            cancelFadeTimer();
        }
    }

    /**
     * Starts a local song only once audio focus is granted. If focus is refused nothing changes,
     * the playing flag included. On the granted path the steps run in this order: set the playing
     * flag, apply effects unless already applied, elevate to foreground if not yet done, start
     * (with a fade when crossfade is on), reapply speed, refresh layouts, stamp playStartTime, log
     * analytics, broadcast the state change and register the noisy-audio receiver. Any exception
     * is reported as MPStartException and logged to analytics.
     */
    private void startLocalPlayer(){

        try {
            Log.d("playback_log", "startLocalMediaPlayer() in PlaybackManager");
            IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            int result = requestAudioFocus(focusListener);

            if (result == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogHelper.logInfo(TAG, "startMusicPlayer() :: starting playback");
                PlayHelperFunctions.playing = true;
                if(!audioEffectHelper.isApplied()) {
                    LogHelper.logInfo(TAG, "startMusicPlayer() :: applying audio effect with audioSessionId : [ " + getAudioSessionId() + " ]");
                    audioEffectHelper.applyAudioEffects(mContext);
                }

                if(!PlayHelperFunctions.foregroundStarted) {
                    // The service reference is only logged; the elevation itself goes through
                    // MediaNotificationHelper.
                    PlayHelperFunctions playService = MyApplicationHelper.getInstance().getPlayService();
                    LogHelper.logInfo(TAG, "startMusicPlayer() :: Service reference obtained from MyApplicationHelper : [ "+ playService +" ] ");
                    LogHelper.logInfo(TAG, "startMusicPlayer() :: MediaNotificationHelper is invoked to elevate as foreground service  " );
                    MediaNotificationHelper.getInstance().elevateToForeground(mContext, notificationHelper);
                }

                startWithFadeIn(PlayerSettings.isCrossfadeEnabled);
                updatePlaybackSpeedForMode();
                //set updated instant states
                PlaybackUtil.updateAllLayouts(mContext);

                // Stamped after the start, so logTimeSpent measures from here to the next pause.
                playStartTime = System.currentTimeMillis();

                //To record the usability of audiobook in Analytics
                if(TrackIdStore.getInstance().containsId(NowPlayingState.getSongId()))
                    FirebaseAnalyticsLogger.getInstance().logEventName("Audiobook_Podcast_Playing");

                PlaybackUtil.sendMetaChangedBroadcast(mContext, "best.mp3player.musicplayer.defaultmusicplayer.playstatechanged");
                // Registered only on the granted path. pausePlayback and stopMusicPlayer
                // unregister it.
                mContext.registerReceiver(noisyStreamReceiver, intentFilter);
            }

        }catch (Exception e) {
            MPStartException ex = new MPStartException("Exception while trying to execute startMusicPlayer()", e);
            LogHelper.logInfo(TAG, "startMusicPlayer() ::  Context : [ " + mContext + " ] ");
            LogHelper.logInfo(TAG, "startMusicPlayer() ::  AudioManager : [ " + audioManager + " ] ");
            LogHelper.logError(TAG, "Exception while trying to execute startMusicPlayer()", e);
            CrashReporterHolder.reporter.report(ex);
            //Log some key events to Analytics in case of failure
            FirebaseAnalyticsLogger.getInstance().logEventName("MP_Start_Failed");
        }
    }

    /**
     * With fadeIn false the player starts at full level; with it true the player starts at 0 and
     * fadeIn raises the level. The level is set before resumePlayback, so the first audio already
     * plays at it.
     */
    private void startWithFadeIn(boolean fadeIn){

        //Set it to min so that at start volume will be 0 , for fading
        if(!fadeIn)
            setVolumeMax();
        else
            setVolumeMin();

        Log.d("playback_log", "startWithFadeIn() in PlaybackManager");
        resumePlayback();
        if(fadeIn)
            fadeIn();

    }

    /**
     * Starts a YouTube song without requesting audio focus; any focus held from a local song is
     * given up first. The playing flag is set before foreground elevation, then the noisy-audio
     * receiver is registered, the volume is forced to full and playback resumes. playStartTime is
     * stamped for logTimeSpent last.
     */
    private void startYoutubePlayback() {
        LogHelper.logInfo(TAG, "startYoutubePlayback() :: invoked");
        abandonAudioFocusListener();
        PlayHelperFunctions.playing = true;
        if(!PlayHelperFunctions.foregroundStarted) {
            PlayHelperFunctions playService = MyApplicationHelper.getInstance().getPlayService();
            LogHelper.logInfo(TAG, "startYoutubePlayback() :: Service reference obtained from MyApplicationHelper : [ "+ playService +" ] ");
            LogHelper.logInfo(TAG, "startYoutubePlayback() :: MediaNotificationHelper is invoked to elevate as foreground service  " );
            MediaNotificationHelper.getInstance().elevateToForeground(mContext, notificationHelper);
        }
        IntentFilter intentFilter = new IntentFilter(
                AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        mContext.registerReceiver(noisyStreamReceiver, intentFilter);
        setVolumeMax();
        resumePlayback();
        playStartTime = System.currentTimeMillis();
        //set updated instant states
        PlaybackUtil.updateAllLayouts(mContext);
    }

    /**
     * Unregisters without reporting a failure, so calling it when the receiver is not registered
     * only logs. pausePlayback unregisters directly instead and lets the exception reach its own
     * catch.
     */
    private void unregisterNoisyReceiver() {
        try {
            if (mContext != null && noisyStreamReceiver != null) {
                LogHelper.logInfo(TAG, "unregisterNoisyStreamReceiver():: unregister noisy audio stream receiver");
                mContext.unregisterReceiver(noisyStreamReceiver);
            }
        } catch (Exception ex){
            LogHelper.logInfo(TAG, "unregisterNoisyStreamReceiver():: exception occurred while unregistering noisyStreamReceiver. Reason : "+ ex.getMessage());
        }
    }

    /**
     * Decides whether a YouTube start may go ahead. With the screen off or locked, playback is
     * paused if flagged as playing, and a pause message is shown. With a visible screen on
     * Marshmallow or later, a missing overlay permission clears the playing flag and requests the
     * permission instead of playing. Otherwise the network type decides: 0 pauses with a toast, 1
     * shows the warning dialog or starts, 2 starts, and any other value does nothing.
     */
    private void validateAndStartYoutubePlayback() {

        if(YoutubeUtil.isScreenActiveUnlocked(mContext)){
            LogHelper.logInfo(TAG, "validateAndStartYoutubePlayback() :: isScreenOnAndNotLocked : [ true ]");
            if(PiUtil.isMarshmallowOrAbove() && !YoutubeUtil.isOverlayPermissionAvailable(mContext)){
                LogHelper.logInfo(TAG, "validateAndStartYoutubePlayback() :: screen overlay permission not given. requesting screen overlay permission");
                PlayHelperFunctions.playing = false;
                YoutubeUtil.requestOverlayPermission(mContext);
            } else {
                //proceed as usual
                int networkType = PiUtil.getNetworkType(mContext);
                switch (networkType) {
                    // no internet connection
                    case 0:
                        LogHelper.logInfo(TAG, "validateAndStartYoutubePlayback() :: no internet connection. pausing playback..");
                        Toast.makeText(mContext, mContext.getString(R.string.please_check_network_connection), Toast.LENGTH_SHORT).show();
                        if(PlayHelperFunctions.playing) {
                            pausePlayback(false);
                        }
                        break;
                    // mobile data
                    case 1:
                        LogHelper.logInfo(TAG, "validateAndStartYoutubePlayback() :: using mobile data.");
                        // With the warning enabled and not yet accepted, only the dialog is
                        // opened and playback is not started here.
                        if (PreferenceStore2.getInstance().getWarnYtPlayingInDataTraffic() && !PlayerSettings.mobileDataWarningAccepted) {
                            // FLAG_ACTIVITY_NEW_TASK is required because mContext need not be an
                            // Activity.
                            Intent intent = new Intent(mContext, DialogActivity.class);
                            intent.setAction("showMobileDataPlaybackWarning");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else{
                            startYoutubePlayback();
                        }
                        break;
                    case 2:
                        startYoutubePlayback();
                        break;
                }
            }
        } else {
            LogHelper.logInfo(TAG, "validateAndStartYoutubePlayback() :: isScreenOnAndNotLocked : [ false ]. pausing youtube playback and showing notification");
            if(PlayHelperFunctions.playing) {
                pausePlayback(false);
            }
            Context applicationContext = mContext.getApplicationContext();
            YoutubeUtil.showPauseMessage(applicationContext);
        }
    }

    /**
     * Applies the current volume, then adds the step, so each call plays the level reached by the
     * previous call. Example: from 0 with step 0.1, the first call applies 0 and stores 0.1, and
     * the second applies 0.1 and stores 0.2. No clamping is done.
     */
    final void increaseVolume(float vol){
       setVolume(volume);
        volume = (volume+vol);
    }

    /**
     * Mirrors increaseVolume: applies the current level, then subtracts the step, so the applied
     * value trails the stored one by one step.
     */
    final void decreaseVolume(float vol){
        setVolume(volume);
        volume = (volume-vol);
    }

    /**
     * Asks the player matching currentSongId. For a YouTube song, youtubePlayer must be non-null
     * here; playPrevious compares the result with 5000.
     */
    private int getCurrentPosition() {
        if(isLocalSong(currentSongId)) {
            return localPlayer.getCurrentPosition();
        } else {
            return youtubePlayer.getCurrentPosition();
        }
    }

    // Used while adding Audio effects to equalizer
    int getAudioSessionId(){
        // Always the local player's session, even while a YouTube song plays; the constructor
        // binds the effects to this session.
        return localPlayer.getAudioSessionId();
    }

    /**
     * Null when no YouTube player exists, such as before the first YouTube song or after switching
     * back to a local one.
     */
    public YoutubeWindow getYoutubeStatus() {
        if(youtubePlayer != null) {
            return youtubePlayer.getYoutubeWindow();
        }
        return null;
    }

    /**
     * Logs a snapshot of the service, foreground, playing-flag and local-player state, prefixed
     * with the caller's name. It is called at the start of starts, pauses, plays and track
     * completion.
     */
    void logPlayerStatus(String caller) {
        LogHelper.logInfo(TAG, caller +"() :: isServiceCreated                       : [ "+PlayHelperFunctions.serviceRunning+" ] " );
        LogHelper.logInfo(TAG, caller +"() :: isForegroundNotificationStarted        : [ "+PlayHelperFunctions.foregroundStarted+" ] ");
        LogHelper.logInfo(TAG, caller +"() :: isSongPlaying (our boolean)            : [ "+PlayHelperFunctions.playing+" ] ");
        LogHelper.logInfo(TAG, caller +"() :: isMediaPlayerPlaying (mp.isPlaying() ) : [ "+localPlayer.isPlaying() +" ] ");
        LogHelper.logInfo(TAG, caller +"() :: MyApplication service reference        : [ "+MyApplicationHelper.getInstance().getPlayService()+" ] ");
        LogHelper.logInfo(TAG, caller +"() :: MediaPlayerState                       : [ "+localPlayer.getMediaPlayerState()+" ] ");
        LogHelper.logInfo(TAG, caller +"() :: isMediaSessionAvailable                : [ "+PlayHelperFunctions.isServiceReady()+" ] ");
    }

    /**
     * Advances one place with wraparound and plays that song, regardless of repeat mode or source
     * type. Example: size 3 at position 2 moves to (2 + 1) % 3 = 0. A null or empty queue is
     * ignored, and exceptions from playSong are reported, not thrown.
     */
    synchronized void playNext() {
        LogHelper.logInfo(TAG, "nextAction() :: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");
        if (PlaybackQueue.getInstance().getSongs() != null && PlaybackQueue.getInstance().getSongs().size() > 0) {
            PlaybackQueue.getInstance().setPosition((PlaybackQueue.getInstance().getPosition() + 1)%PlaybackQueue.getInstance().getSongs().size());

            try {
                // Integer.MIN_VALUE goes where a start time is expected, as on every skip. Only
                // the restart in playPrevious and the error recovery in executeOnError pass a real
                // value.
                playSong(PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()), Integer.MIN_VALUE);
            } catch (Exception e) {
                CrashReporterHolder.reporter.report(e);
            }
        }
    }

    /**
     * Pauses only if a YouTube song is flagged as playing, so local songs keep playing. It then
     * tells any YouTube player to drop its overlay, whether or not it was playing.
     */
    void handleScreenLocked() {
        // pause youtube playback if any is playing and post a notification
        if(PlayHelperFunctions.playing && isYoutubeSong(currentSongId)) {
            LogHelper.logInfo(TAG, "onScreenLockHandler() :: pausing playback and showing notification...");
            pausePlayback(false);
            Context applicationContext = mContext.getApplicationContext();
            YoutubeUtil.showPauseMessage(applicationContext);
        }

        if(youtubePlayer != null) {
            LogHelper.logInfo(TAG, "onScreenLockHandler() :: trying to remove battery and close views if shown");
            youtubePlayer.removeOverlayIfNeeded();
        }

    }

    /**
     * Clears the playing flag first, then pauses (fading for local songs when asked), stamps
     * playStopTime and adds the span to the listening total. The noisy receiver is unregistered
     * directly. If it was not registered, the IllegalArgumentException from unregisterReceiver
     * skips the state broadcast and is only logged to analytics, while other exceptions are also
     * reported.
     */
    synchronized void pausePlayback(boolean fadeEnabled) {
            LogHelper.logInfo(TAG, "pauseMusicPlayer() :: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");
            logPlayerStatus("pauseMusicPlayer");
            try {
                PlayHelperFunctions.playing  = false;
                pauseWithFade(fadeEnabled);
                playStopTime = System.currentTimeMillis();
                PlaybackUtil.updateAllLayouts(mContext); //Put the instant Widget Update
                logTimeSpent();
                if(mContext != null) {
                    mContext.unregisterReceiver(noisyStreamReceiver);
                } else {
                    LogHelper.logInfo(TAG, "pauseMusicPlayer() :: mContext is NULL");
                    ContextNullException ex = new ContextNullException("pauseMusicPlayer() :: mContext is NULL");
                    CrashReporterHolder.reporter.report(ex);
                }

                PlaybackUtil.sendMetaChangedBroadcast(mContext, "best.mp3player.musicplayer.defaultmusicplayer.playstatechanged");
            } catch (IllegalArgumentException ex) {
                MPPauseException exp = new MPPauseException("IllegalArgument Exception while trying to execute pauseMusicPlayer()", ex);
                //Log some key events to Analytics in case of failure
                FirebaseAnalyticsLogger.getInstance().logEventName("MP_Pause_Failed");

            } catch (Exception ex) {
                MPPauseException exp = new MPPauseException("Exception while trying to execute pauseMusicPlayer()", ex);
                CrashReporterHolder.reporter.report(exp);
                //Log some key events to Analytics in case of failure
                FirebaseAnalyticsLogger.getInstance().logEventName("MP_Pause_Failed");
            }
    }

    /**
     * Moves the queue to position and plays that song. position must be a valid index; a bad one
     * makes the list lookup throw out of this method.
     */
    synchronized void skipToPosition(int position) {
        PlaybackQueue.getInstance().setPosition(position);
        playSong(PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()), Integer.MIN_VALUE);
    }

    synchronized void playPrevious() {
        LogHelper.logInfo(TAG, "prevAction() :: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");
        // A null or empty queue does nothing. Exceptions, including those from getCurrentPosition,
        // are reported rather than thrown.
        if (PlaybackQueue.getInstance().getSongs() != null && PlaybackQueue.getInstance().getSongs().size() > 0) {
            try {
                // Steps back a track when the triple-click flag is set or the position is at most 5000.
                // Otherwise it restarts the current song from 0. Example: position 12000 with no
                // triple click replays the same song.
                if (PlayerSettings.isTripleClick || getCurrentPosition() <= 5000) {
                    // At the first index it wraps to the last. Example: size 4 at position 0 moves
                    // to 3.
                    if (PlaybackQueue.getInstance().getPosition() <= 0) {
                        PlaybackQueue.getInstance().setPosition(PlaybackQueue.getInstance().getSongs().size() - 1);
                        playSong(PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()), Integer.MIN_VALUE);
                    } else {
                        PlaybackQueue.getInstance().setPosition(PlaybackQueue.getInstance().getPosition() - 1);
                        playSong(PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()), Integer.MIN_VALUE);
                    }
                } else {
                    playSong(PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()), 0);
                }
            } catch (Exception e) {
                CrashReporterHolder.reporter.report(e);
            }
        }
    }

    /**
     * Call at most once per instance. audioEffectHelper, the builders and mContext are null
     * afterwards, so a second call throws. resetMemberVariables runs last because the earlier
     * steps still need mContext and audioManager.
     */
    synchronized void releaseResources() {
        LogHelper.logInfo(TAG, "releaseResources():: start of releaseResources() of PlaybackManager");
        // Detaching the listener first stops the source from calling back into a manager that is
        // being torn down.
        remoteControl.setListener(null);
        audioEffectHelper.releaseAudioEffects(mContext);
        MyApplicationHelper.getInstance().setAudioEffects(null);
        headsetReceiver.unregister(mContext);
        localPlayer.release();

        //Release YoutubeMediaPlayer
        if(youtubePlayer != null) {
            youtubePlayer.releaseResources();
        }
        WakeLockManager.release();
        metadataBuilder.clear();
        playbackStateBuilder.reset();
        // Copies the running listening total, in seconds, into PlayerSettings, narrowed to int.
        if(MyApplicationHelper.getInstance() != null && MyApplicationHelper.getInstance().getValueHolder() != null){
            PlayerSettings.totalPlayedSeconds = (int) MyApplicationHelper.getInstance().getValueHolder().getValue();
        }
        // Focus and the noisy receiver are released after the players, and both helpers tolerate
        // being called when nothing is held.
        abandonAudioFocusListener();
        unregisterNoisyReceiver();
        // localPlayer, youtubePlayer, remoteControl and headsetReceiver are not cleared here. Only
        // the fields listed in resetMemberVariables become null.
        resetMemberVariables();
        LogHelper.logInfo(TAG, "releaseResources():: successfully released resources of PlaybackManager ");
    }

    /**
     * Refreshes the notification, change listeners and widgets once artwork is ready. It then puts
     * message 10003 at the front of the handler queue, so that message runs before anything
     * already queued, but only while none of the busy codes are pending.
     */
    @Override
    public void onBitmapLoaded(){
        LogHelper.logInfo(TAG, "onBitmapLoaded() :: invoked.. updating the ui elements..");
        MediaNotificationHelper.getInstance().scheduleUpdate();
        //set updated instant states
        SongChangeNotifier.getInstance().notifyChanged();
        PlaybackUtil.updateAllLayouts(mContext.getApplicationContext());
        if(!isHandlerBusy()
                && mHandler != null){
            Message message = new Message();
            message.what = 10003;
            mHandler.sendMessageAtFrontOfQueue(message);
        }
    }

    /**
     * Only posts message 10050 to the handler, so the reaction runs on the handler's thread rather
     * than in the receiver callback.
     */
    @Override
    public void onScreenOff() {
        LogHelper.logInfo(TAG, "onScreenLocked() :: invoked");
        mHandler.obtainMessage(10050).sendToTarget();
    }

    /**
     * Seeks back only for local songs; YouTube songs ignore it. The amount is passed unchanged to
     * LocalMediaPlayer.seekBackward.
     */
    synchronized void rewindBy(int timerTime) {
        LogHelper.logInfo(TAG, "rewindSongBy() :: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");
        if(isLocalSong(currentSongId)) {
            localPlayer.seekBackward(timerTime);
        }
    }

    /**
     * The local player takes the position as given, while YouTube needs seconds as a float. A
     * YouTube seek with no player is dropped.
     */
    public void seekTo(int progress) {
        LogHelper.logInfo(TAG, "seekTo():: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");

        LogHelper.logInfo(TAG, "seekTo() :: seeked position : " + MediaUtils.formatDuration(progress));

        if(isLocalSong(currentSongId)) {
            localPlayer.seekTo(progress);
        } else {
            // Example: 90500 becomes 90.5f.
            float timerInSeconds = progress/1000f;
            if(youtubePlayer != null) {
                youtubePlayer.seekTo(timerInSeconds);
            }
        }
    }

    /**
     * Writes the static flag, so it affects every instance.
     */
    void setAborting(boolean aborting) {
        isAborting = aborting;
    }

    /**
     * Builds metadata and hands it to the listener. It does nothing after releaseResources, when
     * the builder is null, or before setListener has been called.
     */
    public void setMediaMetaData() {
        LogHelper.logInfo(TAG, "setMediaMetaData() :: invoked");
        if (metadataBuilder != null) {
            MediaMetadataCompat meta = metadataBuilder.buildMetadata();
            if (meta != null && listener != null) {
                listener.onMetadataChanged(meta);
            }
        }
    }

    void setListener(PlaybackListener callback) {
        this.listener = callback;
    }

    /**
     * Applies only to local songs; YouTube playback keeps its own speed.
     */
    synchronized void setPlaybackSpeed(float speed) {
        LogHelper.logInfo(TAG, "setPlaybackSpeed() :: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");
        if(isLocalSong(currentSongId)) {
            localPlayer.setPlaybackSpeed(speed);
        }
    }

    /**
     * Uses the same guards as setMediaMetaData: a state is published only while the builder and
     * listener exist and the builder returns non-null.
     */
    public void updatePlaybackState(int state) {
        if (playbackStateBuilder != null) {
            PlaybackStateCompat playbackState = playbackStateBuilder.buildState(state);
            if (playbackState != null && listener != null) {
                listener.onPlaybackStateChanged(playbackState);
            }
        }
    }

    /**
     * Dispatches a start to the player for currentSongId. It returns early while aborting, and for
     * YouTube songs validateAndStartYoutubePlayback may refuse the start.
     */
    synchronized void startMusicPlayer() {

        Log.d("playback_log", "startMusicPlayer() in PlayBack Manager");
        LogHelper.logInfo(TAG, "startMusicPlayer() :: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");
        logPlayerStatus("startMusicPlayer");

        if(isAborting) return;

        if(isLocalSong(currentSongId)) {
            startLocalPlayer();
        } else {
            validateAndStartYoutubePlayback();
        }
    }

    /**
     * Loads songId into the matching player. When preparation succeeds, postOnPrepared decides
     * between starting and showing a paused state, and then the now-playing info is saved. A null
     * id is reported and ignored, and nothing runs while aborting or while busy handler codes are
     * pending. A failed prepare returns early, so neither postOnPrepared nor saveNowPlaying runs.
     */
    synchronized void playSong(String songId, int startTimeInSeconds) {

        LogHelper.logInfo(TAG, "audioPlayer() :: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");
        logPlayerStatus("audioPlayer");
        if(isAborting){
            LogHelper.logInfo(TAG, "audioPlayer() :: aborting all operations ] ");
            return;
        }

        if(mHandler == null || isHandlerBusy() || isAborting){
            return;
        }

        if(songId == null) {
            PiException ex = new PiException("PlaybackManager :: Received songID as null");
            CrashReporterHolder.reporter.report(ex);
            return;
        }
        // Must run before currentSongId is overwritten, because it compares the new id with the
        // previous one.
        boolean isAudioSourceChanged = isSourceChanged(currentSongId, songId);
        LogHelper.logInfo(TAG, "audioPlayer() :: isAudioSourceChanged : " + isAudioSourceChanged);

        currentSongId   = songId;
        boolean success = false;

        // check if the next song is local
        if(isLocalSong(songId)) {
            // if source is changed, release any youtube player
            if(isAudioSourceChanged && youtubePlayer != null) {
                LogHelper.logInfo(TAG, "audioPlayer() :: release youtube media player instance");
                youtubePlayer.releaseResources();
                youtubePlayer = null;
            }
            success = localPlayer.play(songId, startTimeInSeconds);
            if(!success){
                return;
            }

        } else {
            // if source is changed, pause the local player
            if(isAudioSourceChanged) {
                LogHelper.logInfo(TAG, "audioPlayer() :: pausing local media player instance");
                localPlayer.pauseMusicPlayer();
            }

            // create a new youtube media player if youtube media player is null
            if(youtubePlayer == null){
                LogHelper.logInfo(TAG, "audioPlayer() :: initializing YoutubeMediaPlayer instance");
                // The new player shares this manager's context and handler and reports back to
                // this manager.
                youtubePlayer = new YoutubeMediaPlayer(mContext, mHandler, this);
            }

            success = youtubePlayer.prepare(songId, remoteControl, startTimeInSeconds);
            if(!success){
                LogHelper.logWarn(TAG, "audioPlayer() :: prepared filed for youtube song id : [ "+songId+" ]");
                return;
            }
        }
        postOnPrepared();

        PreferenceStore2.getInstance().saveNowPlaying();
        LogHelper.logInfo(TAG, "audioPlayer():: end");
    }

    /**
     * Cancels and purges the current fade timer. The field keeps the cancelled Timer, and the next
     * fade creates a fresh one, because a cancelled Timer cannot schedule tasks.
     */
    void cancelFadeTimer() {
        if(fadeTimer != null) {
            fadeTimer.cancel();
            fadeTimer.purge();
        }
    }

     /**
      * Stops without fading: pauses the active player, clears the playing flag, publishes
      * STATE_PAUSED, and gives up focus and the noisy receiver through helpers that swallow their
      * own failures. Unlike pausePlayback it neither stamps playStopTime nor adds to the listening
      * total. Only IllegalStateException is caught here.
      */
     synchronized void stopMusicPlayer() {
        try {
            pauseActivePlayer();
            PlayHelperFunctions.playing = false;
            PlaybackUtil.updateAllLayouts(mContext);
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            abandonAudioFocusListener();
            unregisterNoisyReceiver();
        } catch (IllegalStateException ex) {
            PiException exp = new PiException("Exception while trying to execute stopMusicPlayer()", ex);
            LogHelper.logWarn(TAG, "stop() :: Exception while trying to execute stopMusicPlayer()");
            CrashReporterHolder.reporter.report(exp);
            //Log some key events to Analytics in case of failure
            FirebaseAnalyticsLogger.getInstance().logEventName("MP_Stop_Failed");
        }
    }

    /**
     * Handles a media player error passed as a Bundle with the keys path, what, extra and
     * wasMPPlaying; the last is only logged. Every error is first recorded with ErrorTracker and
     * analytics. The pair (-38, 0) reloads the current song from 0 unless the local player still
     * reports playing, in which case it is left alone. Code 100 recovers only when the playing
     * flag was set and is otherwise just reported. Other codes get no handling beyond the
     * recording.
     */
    synchronized void executeOnError(Bundle data) {

        LogHelper.logInfo(TAG, "executeOnError() :: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");
        String songPathWhenOnErrOccured   = data.getString("path");
        int what                          = data.getInt("what");
        int extra                         = data.getInt("extra");
        boolean wasSongPlayingBeforeError = data.getBoolean("wasMPPlaying");

        LogHelper.logError(TAG, "executeOnError() :: Song path when onError occurred : [ "+songPathWhenOnErrOccured+" ] ");
        LogHelper.logError(TAG, "executeOnError() :: Current Song path : [ "+NowPlayingState.getFilePath()+" ] ");
        LogHelper.logError(TAG, "executeOnError() :: what : [ "+what+" ] extra : [ "+extra+" ] ");
        LogHelper.logError(TAG, "executeOnError() :: wasSongPlaying when error occurred : [ "+wasSongPlayingBeforeError+" ] ");
        //Log some key events to Analytics

        ErrorTracker.getInstance().recordError(new PlayerError(what, extra));
        AnalyticsParamsBuilder.buildParams(mContext, songPathWhenOnErrOccured);
        try {
            // The flag is cleared before playSong, so postOnPrepared shows the reloaded song as
            // paused instead of starting it.
            if(what == -38 && extra == 0) {
                LogHelper.logInfo(TAG, "executeOnError() :: Handling Error (-38,0) ");
                String message = "MediaPlayer.OnErrorListener() :: Error : "+what +" and Extra : "+extra;
                LogHelper.logWarn(TAG, message);
                MPInvalidOperationError error = new MPInvalidOperationError(message);
                CrashReporterHolder.reporter.report(error);
                if(localPlayer.isPlaying()) {
                    LogHelper.logError(TAG, "executeOnError() :: Oh Oh ! Mp is playing and still we are getting (-38,0).");
                    LogHelper.logError(TAG, "executeOnError() :: Returning from errorListener");
                } else {
                    LogHelper.logError(TAG, "executeOnError() :: mp.isPlaying is not true. Now we are free to set up Audio Player ");
                    PlayHelperFunctions.playing = false;
                    playSong(NowPlayingState.getSongId(), 0);
                }
            }
            else if(what == 100){
                LogHelper.logError(TAG, "executeOnError() :: Handling Error (100,0) ");

                // During recovery the flag is cleared first, so a reload through playSong comes
                // back paused at the current position. If the local player is not playing, it is
                // reset instead.
                if (PlayHelperFunctions.playing) {
                    PlayHelperFunctions.playing = false;
                    if(localPlayer.isPlaying()) {
                        LogHelper.logInfo(TAG, "executeOnError() :: mp.isPlaying() is true  ");
                        Integer currentPosition = localPlayer.getCurrentPosition();
                        //restart the audio player at the current position
                        playSong(NowPlayingState.getSongId(), currentPosition);
                        PlayerState.scanning = true;

                        FirebaseAnalyticsLogger.getInstance().logEventName("Hiding_Preset_Reverb");
                        FirebaseAnalyticsLogger.getInstance().logJoinGroup("PresetReverb gone group");
                    } else {
                        localPlayer.resetMediaPlayer();
                    }

                    String message = "MediaPlayer.OnErrorListener() :: Error : "+what +" and Extra : "+extra;
                    LogHelper.logError(TAG, message);
                    MPOnErrorException error = new MPOnErrorException(message);
                    CrashReporterHolder.reporter.report(error);
                    PreferenceStore2.getInstance().savePreference2();
        		} else {
                    String message = "MEDIA_SERVER_DIED when app not in use .Error : "+what +" and Extra : "+extra;
                    LogHelper.logError(TAG, message);
                    MPOnErrorException error = new MPOnErrorException(message);
                    CrashReporterHolder.reporter.report(error);
        		}
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.logError(TAG, ex, "Exception while restarting MP inside onError with Error code : "+what+" and Extra : "+extra);
            CrashReporterHolder.reporter.report(ex);
        }
    }

    /**
     * Advances the queue after a song ends and loads the next one. Repeat mode 0 uses
     * nextItemIndexNoRepeat and mode 1 uses nextItemIndexRepeatQueue; a result of -1 clears the
     * playing flag and goes to index 0. Any other repeat mode leaves the position unchanged, so
     * the same song is loaded again. Whether the loaded song starts depends on the playing flag
     * when postOnPrepared runs. A null or empty queue is ignored.
     */
    synchronized void executeOnTrackCompletion() {

        LogHelper.logInfo(TAG, "executeOnTrackCompletion() :: begin current thread :[ "+Thread.currentThread().getName() + " ]");
        logPlayerStatus("executeOnTrackCompletion");
        MethodLogger.logMethodStartWithPriority(TAG, "executeOnTrackCompletion", 1, 2);
        LogHelper.logInfo(TAG, "executeOnTrackCompletion() :: Finished Playing song : [ "+NowPlayingState.getTrackTitle()+" ] . Checking if there are more songs to be played ");

        if (PlaybackQueue.getInstance().getSongs() != null && PlaybackQueue.getInstance().getSongs().size() > 0) {
            LogHelper.logInfo(TAG, "executeOnTrackCompletion() :: Completed [ " + PlaybackQueue.getInstance().getPosition() + " ] track in list of size "+PlaybackQueue.getInstance().getSongs().size());
            LogHelper.logInfo(TAG, "executeOnTrackCompletion() :: More songs in the queue. Playing the next song");

            LogHelper.logVerbose("MP OnComPlayPosition", "currPlayPos :" + PlaybackQueue.getInstance().getPosition());
            int currentRepeatMode = NowPlayingState.getRepeatMode();
            boolean stopPlayback  = false;
            // repeat mode 0: repeat disabled
            if (currentRepeatMode == 0) {

                // Example: size 3 at position 2 gives 3, which equals the size, so the end is
                // reached. nextItemIndexNoRepeat then returns 0, and the first song is loaded but
                // left paused because the flag is cleared below.
                int nextItemPosition = PlaybackQueue.getInstance().getPosition() + 1;

                if(nextItemPosition == PlaybackQueue.getInstance().getSongs().size()) {
                    LogHelper.logInfo(TAG, "executeOnTrackCompletion() :: repeatMode : [ 0 ], reached last song. pausing playback");
                    stopPlayback = true;
                }

                int nextPlayPosition = nextItemIndexNoRepeat();
                LogHelper.logInfo(TAG, "executeOnTrackCompletion() :: repeatMode : [ 0 ], next position to prepare : [ "+nextPlayPosition+" ]");
                if(nextPlayPosition != -1) {
                    PlaybackQueue.getInstance().setPosition(nextPlayPosition);
                } else {
                    PlayHelperFunctions.playing = false;
                    PlaybackQueue.getInstance().setPosition(0);
                }
            } else if (currentRepeatMode == 1) {
                // Playback with Repeat Queue. So increment Position.
                int nextPlayPosition = nextItemIndexRepeatQueue();
                LogHelper.logInfo(TAG, "executeOnTrackCompletion() :: repeatMode : [ 1 ], next position to prepare : [ "+nextPlayPosition+" ]");
                if(nextPlayPosition != -1) {
                    PlaybackQueue.getInstance().setPosition(nextPlayPosition);
                } else {
                    PlayHelperFunctions.playing = false;
                    PlaybackQueue.getInstance().setPosition(0);
                }
            }

            try {
                // At the end of the queue the flag is cleared before playSong, which is why the
                // reload of index 0 stays paused. The completion broadcast and the YouTube
                // player's notice happen first.
                if (stopPlayback) {
                    LogHelper.logInfo(TAG, "executeOnTrackCompletion() :: Reached the end of playlist. PLAYBACK_COMPLETE");
                    PlayHelperFunctions.playing = false;
                    PlaybackUtil.sendMetaChangedBroadcast(mContext, "best.mp3player.musicplayer.defaultmusicplayer.playbackcomplete");
                    // This checks currentSongId, the song that just finished, before playSong
                    // replaces it.
                    if(isYoutubeSong(currentSongId) && youtubePlayer != null) {
                        youtubePlayer.onPlaybackQueueCompleted();
                    }
                }
                // Runs in every branch, so even the end of the queue loads a song; only whether it
                // starts depends on the flag.
                playSong(PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition()), Integer.MIN_VALUE);
                MethodLogger.logMethodEndWithPriority(TAG, "executeOnTrackCompletion", 1, 2);
            } catch (Exception ex) {
                LogHelper.logError(TAG, "executeOnTrackCompletion() :: IOException inside onCompletionListener() ");
                CrashReporterHolder.reporter.report(ex);
            }
        }
    }

    /**
     * Reports every YouTube error but acts only when the failing id matches the current song,
     * ignoring case. The toast depends on the error name, and then executeOnTrackCompletion moves
     * on by repeat mode. Java monitors are reentrant, so calling that synchronized method from
     * here does not block.
     */
    synchronized void executeOnYoutubeError(String errorName, String songIdWhenErrorOccurred) {
        LogHelper.logInfo(TAG, "executeOnYoutubeError() :: error name : [ "+errorName+" ], songIdWhenErrorOccurred : [ "+songIdWhenErrorOccurred+" ]");
        PiException ex = new PiException("Youtube error : [ " + errorName + " ] occurred for songId : [ " + songIdWhenErrorOccurred + " ]");
        CrashReporterHolder.reporter.report(ex);

        // skip the song if needed
        if(songIdWhenErrorOccurred != null && songIdWhenErrorOccurred.equalsIgnoreCase(NowPlayingState.getSongId())) {
            // display a toast
            if(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER.name().equalsIgnoreCase(errorName)) {
                Toast.makeText(mContext, String.format(mContext.getString(R.string.error_youtube_playback_disabled_by_owner), NowPlayingState.getTrackTitle()), Toast.LENGTH_SHORT).show();
            } else if(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError.VIDEO_NOT_FOUND.name().equalsIgnoreCase(errorName)) {
                Toast.makeText(mContext, String.format(mContext.getString(R.string.error_youtube_video_not_found), NowPlayingState.getTrackTitle()), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.some_prob_playing_toast), Toast.LENGTH_SHORT).show();
            }
            // play next song
            LogHelper.logInfo(TAG, "executeOnYoutubeError() :: invoking executeOnTrackCompletion to prepare and play next song...");
            executeOnTrackCompletion();
        }
    }

    /**
     * Seeks forward only for local songs; YouTube songs ignore it.
     */
    synchronized void forwardBy(int timerTime) {
        LogHelper.logInfo(TAG, "forwardSongBy() :: begin. current thread : [ "+Thread.currentThread().getName()+" ] ");
        if(isLocalSong(currentSongId)) {
            localPlayer.seekForward(timerTime);
        }
    }

    /**
     * Always reports the local player's state, even while a YouTube song is current.
     */
    String getMediaPlayerState() {
        return localPlayer.getMediaPlayerState();
    }
}
