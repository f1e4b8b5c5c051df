/*
 * Wraps one Android MediaPlayer that plays local audio files for a PlaybackManager, and keeps a
 * seek bar updater in step with it. play resets the player and resolves the path and seek target
 * through the shared now-playing state. It then attaches error and completion listeners and
 * prepares synchronously, falling back to a file descriptor when the path fails. Start, pause and
 * seek report the resulting state back through the PlaybackManager. Position and duration fall
 * back to the stored now-playing values when the player is not playing. release frees the player
 * and nulls its references, after which the null-checked methods do nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.MPPrepareException;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.MPResetException;

import remote.logging.core.internal.RemoteLogger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class LocalMediaPlayer {

    /**
     * Created in the constructor and reused across tracks by resetting it; set to null only
     * through release.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Only setMediaPlayerState changes this. It is logged on every transition but never checked
     * before a player call.
     */
    private String state = "STATE_IDLE";
    static final String TAG = LogHelper.toLogTag("LocalMediaPlayer");
    Context context;
    private SeekbarUpdater seekbarUpdater;
    /**
     * Receives every state change from notifyStateChanged and is asked in play to publish the
     * track's metadata.
     */
    private PlaybackManager callback;
    Handler handler;

    LocalMediaPlayer(Context context, Handler handler, PlaybackManager playbackManager) {
        this.context = context;
        this.handler = handler;
        this.callback = playbackManager;
        this.mMediaPlayer = new MediaPlayer();
        this.seekbarUpdater = new SeekbarUpdater(context, this);
    }

    /**
     * A new listener is built for each track so that it carries that track's path.
     */
    private MediaPlayer.OnErrorListener createErrorListener(String filePath) {
        return new PlayerErrorListener(this, filePath);
    }

    private MediaPlayer.OnCompletionListener createCompletionListener() {
        return new PlayerCompletionListener(this);
    }

    /**
     * True only for a server-died error with extra 0 while the shared playing flag is off, which
     * is the same condition PlayerError marks as app not in use.
     */
    final boolean shouldIgnoreError(int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED && extra == 0 && !PlayHelperFunctions.playing) {
            return true;
        }
        return false;
    }

    // Logs what is known about the file behind the path to help diagnose a failed prepare.
    private void logFileDetails(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            Uri diskUri = Uri.parse(filePath);
            String scheme = diskUri.getScheme();
            LogHelper.logInfo(TAG, "logFileDetailsAndTrySetDataSource() :: file uri : [ " +  diskUri + " ] ");
            LogHelper.logInfo(TAG, "logFileDetailsAndTrySetDataSource() :: file scheme : [ " + scheme + " ] ");
            // For a file URI the decoded path part is checked on disk; any other scheme, or none,
            // leaves the raw string as the path.
            if ("file".equals(scheme)) {
                filePath = diskUri.getPath();
                LogHelper.logInfo(TAG, "logFileDetailsAndTrySetDataSource() :: Path from uri : [ " + filePath + " ] ");
            }

            File fileHandle = new File(filePath);
            boolean exists = fileHandle.exists();
            LogHelper.logInfo(TAG, "logFileDetailsAndTrySetDataSource() :: file exists : [ " + exists + " ] ");
            // Logs the position of a NUL character in the path, or -1 when there is none.
            int indexOfNull = filePath.indexOf('\0');
            LogHelper.logInfo(TAG, "logFileDetailsAndTrySetDataSource() :: index of Null(\0) in path : [ " + indexOfNull + " ] ");

            // The readability and type checks only mean something for a file that exists.
            if (!exists) {
                return;
            }

            boolean canRead = fileHandle.canRead();
            LogHelper.logInfo(TAG, "logFileDetailsAndTrySetDataSource() :: Can read file : [  " + canRead + " ] ");
            boolean isDirectory = fileHandle.isDirectory();
            LogHelper.logInfo(TAG, "logFileDetailsAndTrySetDataSource() :: is Directory :  [ " + isDirectory + " ] ");
            boolean isFile = fileHandle.isFile();
            LogHelper.logInfo(TAG, "logFileDetailsAndTrySetDataSource() :: is file : [ " + isFile + " ] ");

        } catch (Exception e) {
            // Any exception here is only logged, so gathering diagnostics cannot add a second
            // failure to the prepare path.
            LogHelper.logError(TAG, "logFileDetailsAndTrySetDataSource() :: Exception occurred while logging file info : ", e);
        }
    }

    /**
     * Sets the stream type and wake lock, then uses the path as the data source and prepares
     * synchronously, returning true only when prepare completes. An IllegalStateException is
     * reported and gives false with no retry. Any other exception logs the file details, resets
     * the player and returns the result of the file-descriptor fallback.
     */
    private boolean prepareMusicPlayer(String path, int forcedSeekTarget) {
        LogHelper.logInfo(TAG, "prepareMusicPlayer():: beginning to prepare the music player ");
        boolean sourceSet = false;

        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The partial wake lock keeps the CPU running during playback while the screen is off.
            mMediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);

            // A null path returns false after the stream type and wake mode are already set; no
            // fallback is tried.
            if (path == null) {
                RemoteLogger.instance.log(1, TAG, "prepareMusicPlayer():: Path is null when trying to set datasource");
                return sourceSet;
            }

            LogHelper.logInfo(TAG, "prepareMusicPlayer() :: Preparing to play the music with path : [ " + path + " ] ");
            mMediaPlayer.setDataSource(path);
            setMediaPlayerState("STATE_INITIALIZED");
            mMediaPlayer.prepare();
            setMediaPlayerState("STATE_PREPARED");
            LogHelper.logInfo(TAG, "prepareMusicPlayer() :: Prepare completed");
            sourceSet = true;

        } catch (IllegalStateException ise) {

            LogHelper.logInfo(TAG, "Path : " + path);
            LogHelper.logInfo(TAG, "Context : " + context);

            MPPrepareException mpPrepareException = new MPPrepareException("IllegalStateException while trying to execute prepareMusicPlayer() ", ise);
            CrashReporterHolder.reporter.report(mpPrepareException);
            FirebaseAnalyticsLogger.getInstance().logEventName("MP_Prepare_Failed");

        } catch (Exception e) {

            LogHelper.logInfo(TAG, "Path : " + path);
            LogHelper.logInfo(TAG, "Context : " + context);
            logFileDetails(path);
            LogHelper.logWarn(TAG, "Exception is " + e);

            MPPrepareException mpPrepareException = new MPPrepareException("Exception while trying to execute prepareMusicPlayer() ", e);
            CrashReporterHolder.reporter.report(mpPrepareException);
            FirebaseAnalyticsLogger.getInstance().logEventName("MP_Prepare_Failed_V2");
            // Reset returns the player to idle, which setDataSource requires before the fallback
            // can set a new source.
            resetMediaPlayer();
            return prepareWithFileDescriptor(path, forcedSeekTarget);
        }

        return sourceSet;
    }

    // Fallback: prepares the player from a file descriptor when the path could not be used directly.
    private synchronized boolean prepareWithFileDescriptor(String path, int forcedSeekTarget) {
        FileInputStream fis = null;

        boolean sourceSet = false;
        // A path that is not an existing file, such as a content URI string, returns false without
        // any attempt.
        File file = new File(path);
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                FileDescriptor fd = fis.getFD();
                // Uses the whole file: offset 0 and the file's full length.
                mMediaPlayer.setDataSource(fd, 0, file.length());
                setMediaPlayerState("STATE_INITIALIZED");
                mMediaPlayer.prepare();
                setMediaPlayerState("STATE_PREPARED");

                FirebaseAnalyticsLogger.getInstance().logEventName("MP_Prepare_Fallback_Success");
                sourceSet = true;
            } catch (Exception e) {
                FirebaseAnalyticsLogger.getInstance().logEventName("MP_Prepare_Fallback_Exception");
            } finally {

                // Runs on both success and failure, so the stream is never left open.
                FileUtil.closeStream(fis);
            }
        }
        return sourceSet;
    }

    /**
     * Called last in release, after the player has already been released.
     */
    private void clearReferences() {
        seekbarUpdater = null;
        mMediaPlayer = null;
    }

    private void attachListeners(String path) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnErrorListener(createErrorListener(path));
            mMediaPlayer.setOnCompletionListener(createCompletionListener());
        }
    }

    void setMediaPlayerState(String newState) {

        LogHelper.logInfo(TAG, "setMediaPlayerState() :: [ " + state + " ]  --->  [ " + newState + " ] ");
        state = newState;

    }

    /**
     * Acts only on API 23 and later, where PlaybackParams exists; on older versions, or with no
     * player, the call does nothing.
     */
    void setPlaybackSpeed(float playbackSpeed) {
        LogHelper.logInfo(TAG, "setPlaybackSpeed() :: begin. current thread : [ " + Thread.currentThread().getName() + " ] ");
        if (mMediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Log.d(TAG, "Setting Playback Speed to : " + playbackSpeed);
                // The current params are read and changed, so other settings such as pitch are
                // kept.
                PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();
                playbackParams = playbackParams.setSpeed(playbackSpeed);
                mMediaPlayer.setPlaybackParams(playbackParams);

                // Changing the speed starts playback, so the status is set to playing as well.
                PlayHelperFunctions.playing = true;

            } catch (IllegalStateException | IllegalArgumentException e) {
                // IllegalStateException - if the internal player engine has not been  initialized or has been released.
                // IllegalArgumentException - if params is not supported or the player can't be set to the specified playback settings.
                LogHelper.logWarn(TAG, e, "setPlaybackSpeed() :: got exception : " + e);
                CrashReporterHolder.reporter.report(e);
            }
        }
    }

    void notifyStateChanged(int newState) {
        callback.updatePlaybackState(newState);
    }

    void setVolume(float volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Adds progress to the current position and clamps at the duration; for example, at 170000 of
     * 180000 with progress 15000, the sum 185000 becomes 180000. The same value is also posted to
     * the seek bar.
     */
    void seekForward(int progress) {
        if (mMediaPlayer != null) {
            int totalPlayed = mMediaPlayer.getCurrentPosition() + progress;
            if (totalPlayed > mMediaPlayer.getDuration()) {
                totalPlayed = mMediaPlayer.getDuration();
            }
            seekTo(totalPlayed);
            SeekbarUpdater.postPlayedSeconds(totalPlayed);
        }
    }

    String getMediaPlayerState() {
        return state;
    }

    /**
     * Reads the live position only while playing. Otherwise, or if the player throws, it returns
     * the position last stored in NowPlayingState, which seekTo and play keep current.
     */
    int getCurrentPosition() {
        int currentPosition;
        try {

            if (isPlaying()) {
                currentPosition = mMediaPlayer.getCurrentPosition();
            } else {
                currentPosition = NowPlayingState.getPosition();
            }

        } catch (Exception e) {
            // We are doing this in case the MP object is in 'an internal error state' and we try to call getCurrentPosition
            currentPosition = NowPlayingState.getPosition();
        }
        return currentPosition;
    }

    int getAudioSessionId() {
        // get the audio session id for the mMediaPlayer
        if (mMediaPlayer != null) {
            return mMediaPlayer.getAudioSessionId();
        }
        return 0;
    }

    /**
     * Falls back to NowPlayingState.getDuration() when not playing or on error. That is the same
     * value play() passes to postProgress.
     */
    int getDuration() {
        int duration;
        try {
            if (isPlaying()) {
                duration = mMediaPlayer.getDuration();
            } else {
                duration = NowPlayingState.getDuration();
            }
        } catch (Exception e) {
            // We are doing this in case the MP object is in 'an internal error state' and we try to call getDuration
            duration = NowPlayingState.getDuration();
        }
        return duration;
    }

    /**
     * Any exception, including a null player after release, is logged and treated as not playing.
     */
    boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = mMediaPlayer.isPlaying();
        } catch (Exception e) {
            LogHelper.logWarn(TAG, "isMediaPlayerPlaying() :: Throwing exception . Setting it to false . Reason : [ " + e.getMessage() + " ] ");
        }
        return isPlaying;
    }

    /**
     * Pauses only if playing, stops the seek bar updates, then checks again. If the player is
     * still playing, the failure is logged and recent tracked errors are printed, with no state
     * change. Otherwise PAUSED is reported. It calls mMediaPlayer directly, so it needs a player
     * that has not been released.
     */
    void pauseMusicPlayer() {

        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }

        seekbarUpdater.stopThread();

        if (isPlaying()) {
            LogHelper.logError(TAG, "{{ pauseMusicPlayer() :: MEDIA_OPERATION_INTERNAL_ERROR. MediaPlayer.pause() did not happen properly post FADE OUT }} ");
            FirebaseAnalyticsLogger.getInstance().logEventName("MP_Pause_Fade_Out_Internal_Failure");
            ErrorTracker.getInstance().printErrorDiagnostics("pauseMusicPlayer()");
        } else {
            notifyStateChanged(PlaybackStateCompat.STATE_PAUSED);
            setMediaPlayerState("STATE_PAUSED");
        }
    }

    /**
     * Starts the player, then confirms through isPlaying. PLAYING is reported only on success, but
     * seek bar updates start in both cases.
     */
    void startMusicPlayer() {
        mMediaPlayer.start();

        if (!isPlaying()) {
            LogHelper.logError(TAG, "startWithFadeIn() :: MediaOperationError . MediaPlayer.start()" + " did not" + "  happen properly ");
            FirebaseAnalyticsLogger.getInstance().logEventName("MP_Start_Internal_Failure");
            ErrorTracker.getInstance().printErrorDiagnostics("startMusicPlayer()");
        } else {
            notifyStateChanged(PlaybackStateCompat.STATE_PLAYING);
            setMediaPlayerState("STATE_STARTED");
        }

        seekbarUpdater.startUpdates();
    }

    /**
     * Stops seek bar updates and resets first, so the previous track's source is cleared before a
     * new one is set. Returns false without preparing while PlaybackManager is aborting. On
     * success the player is prepared and positioned but not started.
     */
    boolean play(String path, int seekTarget) {

        this.seekbarUpdater.stopUpdates();
        resetMediaPlayer();

        if (PlaybackManager.isAborting) {
            return false;
        }

        // From here on the returned path, not the argument, is used for the listeners and for
        // prepare.
        final String safePath = PlayHelperFunctions.populateCurrentSongInfo(context, path);

        // Determining seek position; Integer.MIN_VALUE means the stored position is used
        if (seekTarget != Integer.MIN_VALUE) {
            // An explicit target is also saved to NowPlayingState, so the position fallbacks see
            // it.
            NowPlayingState.setPosition(seekTarget);
        } else {
            seekTarget = NowPlayingState.getPosition();
        }

        // Handling negative seekTarget
        if (seekTarget < 0) {
            // For example, a stored -500 becomes 0, so no seek is made below.
            seekTarget = 0;
        }

        attachListeners(safePath);
        callback.setMediaMetaData();
        //set up the media player
        boolean isPrepared = prepareMusicPlayer(safePath, seekTarget);

        if (isPrepared) {
            // For example, a seekTarget of 95500 sets 95 played seconds; integer division drops
            // the fraction.
            this.seekbarUpdater.setCurrentSongPlayedTimeInSeconds(seekTarget / 1000);

            // A target of 0 skips the seek, since a freshly prepared player is already at position
            // 0.
            if (seekTarget > 0) {
                LogHelper.logInfo(TAG, "postOnPrepared() :: Seeking to " + seekTarget);
                seekTo(seekTarget);
            }
            // The duration comes from NowPlayingState, not from the prepared player.
            SeekbarUpdater.postProgress(seekTarget, NowPlayingState.getDuration());
        }

        return isPrepared;
    }

    /**
     * Subtracts progress from the live position and clamps at 0; for example, 5000 minus 15000
     * seeks to 0.
     */
    void seekBackward(int progress) {
        if (mMediaPlayer != null) {
            int totalPlayed = mMediaPlayer.getCurrentPosition() - progress;
            if (totalPlayed < 0) {
                totalPlayed = 0;
            }

            seekTo(totalPlayed);
            SeekbarUpdater.postPlayedSeconds(totalPlayed);
        }
    }

    /**
     * Stores the target as the fallback position and reports PLAYING or PAUSED from the shared
     * playing flag, not from the player's own state.
     */
    void seekTo(int progress) {
        mMediaPlayer.seekTo(progress);
        NowPlayingState.setPosition(progress);
        if (PlayHelperFunctions.playing) {
            notifyStateChanged(PlaybackStateCompat.STATE_PLAYING);
        } else {
            notifyStateChanged(PlaybackStateCompat.STATE_PAUSED);
        }

    }

    /**
     * -38 with extra 0, or server died with any extra, counts as recoverable; every other pair
     * does not.
     */
    final boolean isRecoverableError(int what, int extra) {
        if ((what == -38 && extra == 0) || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            return true;
        }

        return false;
    }

    /**
     * Resets and then releases the player and marks it released. It then frees the seek bar
     * updater's resources and finally drops both references.
     */
    void release() {
        if (mMediaPlayer != null) {
            resetMediaPlayer();
            mMediaPlayer.release();
            setMediaPlayerState("STATE_RELEASED");
        }

        this.seekbarUpdater.releaseResources();
        clearReferences();
    }

    /**
     * Returns the player to idle. A reset failure is reported to the crash reporter and analytics,
     * with a distinct event for each exception type, and is not rethrown, so callers continue with
     * the player in whatever state it was.
     */
    void resetMediaPlayer() {

        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                setMediaPlayerState("STATE_IDLE");
            }
        } catch (IllegalArgumentException iae) {

            LogHelper.logInfo(TAG, "MP Reset Failed ");
            MPResetException mpResetException = new MPResetException("IllegalArgumentException while trying to execute resetMediaPlayer()", iae);
            CrashReporterHolder.reporter.report(mpResetException);
            FirebaseAnalyticsLogger.getInstance().logEventName("MP_Reset_Failed");

        } catch (IllegalStateException ise) {

            LogHelper.logInfo(TAG, "MP Reset Failed ");
            MPResetException mpResetException = new MPResetException("IllegalStateException while trying to execute resetMediaPlayer()", ise);
            CrashReporterHolder.reporter.report(mpResetException);
            FirebaseAnalyticsLogger.getInstance().logEventName("MP_Reset_Failed_Illegal_State");

        }
    }
}
