package best.mp3player.musicplayer.defaultmusicplayer.youtube;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.YoutubeDataCache;
import best.mp3player.musicplayer.defaultmusicplayer.core.source.PlaybackSource;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.PlaybackNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackManager;
import best.mp3player.musicplayer.defaultmusicplayer.playback.SeekbarUpdater;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

/**
 * The field names playbackTracker, youTubePlayer and the base types are used as they stand.
 * isSupposedToBePlaying is volatile because callers reach this class both on and off the main
 * thread, as the isOnMainThread checks below show.
 */
public class YoutubeMediaPlayer extends AbstractYouTubePlayerListener implements com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener {
    private final Handler mainHandler;
    private final YouTubePlayerTracker playbackTracker;
    private YoutubeMetaData currentMetadata = null;
    private float pendingSeekTime = 0;
    private volatile boolean isSupposedToBePlaying = false;
    private YoutubeWindow playerView;
    private Context context;
    private YouTubePlayer youTubePlayer;
    private PlaybackManager callback = null;
    private int currentPositionSeconds = 0;

    /**
     * Initializes the player view with the given {@link Context} and
     * {@link PlaybackManager}.
     *
     * @param applicationContext The application context.
     * @param mainHandler        Not used; a handler on the main looper is created instead.
     * @param callback           The playback manager responsible for handling playback events.
     */
    public YoutubeMediaPlayer(Context applicationContext, Handler mainHandler, PlaybackManager callback) {
        LogHelper.logInfo("YoutubeMediaPlayer", "initializing youtube media player...");
        // The mainHandler argument is ignored. A handler on the main looper is built here, so
        // every posted view update runs on the main thread whichever thread constructs this
        // object.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.playbackTracker = new YouTubePlayerTracker();
        this.context = applicationContext;
        this.callback = callback;
        playerView = new YoutubeWindow(this.context, this.mainHandler, this.playbackTracker);
        // View setup is posted rather than run inline, so it always happens on the main thread
        // after the constructor returns.
        this.mainHandler.post(() -> {
            playerView.initializeViews(this, this);
        });
    }

    /**
     * The library hands over its player here once the web view is ready: the tracker follows it,
     * and a video prepared before then is cued (and played, if asked to) at its start second.
     */
    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        this.youTubePlayer = youTubePlayer;
        youTubePlayer.addListener(playbackTracker);
        if (currentMetadata != null) {
            youTubePlayer.cueVideo(currentMetadata.getVideoId(), pendingSeekTime);
        }
        if (isSupposedToBePlaying) {
            youTubePlayer.play();
        }
    }

    /**
     * Seeks to a specific time in the YouTube video.
     * If the player is not available yet, the seek time is kept for later.
     *
     * @param seekToTime The desired time to seek to (in seconds).
     */
    @Override
    public void seekTo(float seekToTime) {
        LogHelper.logInfo("YoutubeMediaPlayer", "seekTo() :: current state : [ " + playbackTracker.getState() + " ] isSupposedTobePlaying : [ "
                + isSupposedToBePlaying + " ]");
        // With no player yet, the seek is only stored in pendingSeekTime. prepare() later
        // overwrites that value with its own position.
        if (youTubePlayer != null) {
            youTubePlayer.seekTo(seekToTime);
        } else {
            pendingSeekTime = seekToTime;
        }
        // The cast applies before the multiply, so fractions are dropped. For example, 12.7
        // seconds is stored as 12000 ms.
        NowPlayingState.setPosition((int) seekToTime * 1000);
    }

    /**
     * Returns the current position of the YouTube video being played.
     *
     * @return The current position in milliseconds.
     */
    public int getCurrentPosition() {
        // This value is read from NowPlayingState, not from the player. It reflects the last seek
        // or prepare, not live progress.
        return NowPlayingState.getPosition();
    }

    /**
     * Retrieves the main {@link YoutubeWindow} view associated with this player.
     *
     * @return The {@link YoutubeWindow} instance.
     */
    public YoutubeWindow getYoutubeWindow() {
        return playerView;
    }

    /**
     * Marks playback as stopped and lets the player view handle the completed queue,
     * on the main thread.
     */
    public void onPlaybackQueueCompleted() {
        // The flag is cleared on the calling thread right away. The view change may run later on
        // the main thread.
        isSupposedToBePlaying = false;
        if (YoutubeUtil.isOnMainThread()) {
            playerView.onPlaybackQueueCompleted();
        } else {
            mainHandler.post(() -> playerView.onPlaybackQueueCompleted());
        }
    }

    /**
     * Pauses the current YouTube video playback.
     */
    public void pause() {
        LogHelper.logInfo("YoutubeMediaPlayer", "pause() :: invoked. current state : [ " + playbackTracker.getState() + " ] isSupposedTobePlaying : [ "
                + isSupposedToBePlaying + " ]");
        // The intent flag is cleared even when no player exists yet.
        isSupposedToBePlaying = false;
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    /**
     * Resumes or starts playing the current YouTube video.
     */
    public void play() {
        LogHelper.logInfo("YoutubeMediaPlayer", "play() :: invoked. current state : : [ " + playbackTracker.getState() + " ] isSupposedTobePlaying : [ "
                + isSupposedToBePlaying + " ]");
        // The flag is set before the view update and before the player call. Off the main thread
        // the view update is posted, so the player call can run before it.
        isSupposedToBePlaying = true;
        updatePlayerView();
        if (youTubePlayer != null) {
            youTubePlayer.play();
        }
    }

    /**
     * Prepares a YouTube video for playback.
     * It checks for available metadata for the given song ID. If metadata is found,
     * it sets up the media source, thumbnail, and seek position.
     *
     * @param songId            The ID of the song (YouTube video) to prepare.
     * @param playbackSource    The source of the playback.
     * @param seekToPositionInMillis The initial position to seek to in milliseconds.
     * If {@link Integer#MIN_VALUE} is passed, the last known position is used.
     * @return {@code true} if preparation was successful, {@code false} otherwise.
     */
    public boolean prepare(String songId, PlaybackSource playbackSource, int seekToPositionInMillis) {
        LogHelper.logInfo("YoutubeMediaPlayer", "prepare() :: invoked. current state : [ " + playbackTracker.getState()
                + " ] isSupposedTobePlaying : [ " + isSupposedToBePlaying + " ]");
        YoutubeMetaData metadata = YoutubeDataCache.getMetadataFor(songId);
        if (metadata != null) {
            LogHelper.logInfo("YoutubeMediaPlayer", "prepare() :: metadata is available. proceeding to prepare the songID : [ " + songId + " ]");
            YoutubeUtil.applySongInfo(context, metadata);
            int currentPositionMillis;
            // Integer.MIN_VALUE means keep the stored position. Only an explicit position is
            // written back to NowPlayingState.
            if (seekToPositionInMillis == Integer.MIN_VALUE) {
                currentPositionMillis = NowPlayingState.getPosition();
            } else {
                currentPositionMillis = seekToPositionInMillis;
                NowPlayingState.setPosition(seekToPositionInMillis);
            }
            // A negative stored or passed position starts playback at 0.
            if (currentPositionMillis < 0) {
                currentPositionMillis = 0;
            }
            // Integer division truncates. For example, 83500 ms gives 83 seconds.
            int currentPositionSeconds = currentPositionMillis / 1000;
            this.currentPositionSeconds = currentPositionSeconds;
            LogHelper.logInfo("YoutubeMediaPlayer", "prepare() :: current play position (in seconds) : [ " + currentPositionSeconds + " ]");
            callback.setMediaMetaData();
            SeekbarUpdater.postProgress(currentPositionMillis, NowPlayingState.getDuration());
            YoutubeUtil.setThumbnail(context, playbackSource, songId);
            currentMetadata = metadata;
            // The start second is kept in pendingSeekTime whether or not a player exists yet.
            pendingSeekTime = currentPositionSeconds;
            if (youTubePlayer != null) {
                youTubePlayer.cueVideo(metadata.getVideoId(), pendingSeekTime);
            }
            return true;
        } else {
            LogHelper.logInfo("YoutubeMediaPlayer", "prepare() :: metadata is not available. skipping prepare for songID : [ " + songId + " ]");
            // Without cached metadata, nothing is changed: no song info, position or thumbnail.
            return false;
        }
    }

    /**
     * Releases resources used by the YouTube player.
     * This includes stopping playback, removing views, and notifying listeners.
     */
    public void releaseResources() {
        LogHelper.logInfo("YoutubeMediaPlayer", "releaseResources() :: invoked. current state : [ " + playbackTracker.getState() + " ], isSupposedTobePlaying : [ "
                + isSupposedToBePlaying + " ]");
        // hidePlayerView may only post its work, so releaseResources can run before the window is
        // removed. youTubePlayer is passed even if it is null.
        isSupposedToBePlaying = false;
        PlaybackNotifier.getInstance().notifyChanged();
        hidePlayerView();
        playerView.releaseResources(this, youTubePlayer);
    }

    /**
     * Removes any overlay views managed by the {@link YoutubeWindow}, if necessary.
     */
    public void removeOverlayIfNeeded() {
        if (YoutubeUtil.isOnMainThread()) {
            playerView.removeOverlayIfNeeded();
        } else {
            mainHandler.post(() -> playerView.removeOverlayIfNeeded());
        }
    }

    /**
     * Sets the volume of the YouTube media player.
     *
     * @param volume The desired volume level. This should be a float between 0.0f (silent) and 1.0f (full volume).
     * The value will be converted to a percentage for the player.
     */
    public void setVolume(float volume) {
        LogHelper.logInfo("YoutubeMediaPlayer", "setVolume() :: invoked. volume : [ " + volume + " ], current state : [ "
                + playbackTracker.getState() + " ] isSupposedTobePlaying : [ " + isSupposedToBePlaying + " ]");
        // map the 0, 1.0 volume value to 0..100
        volume = (int) (volume * 100);
        // The value is rounded down toward zero. For example, 0.456 becomes 45.
        if (youTubePlayer != null) {
            youTubePlayer.setVolume((int) volume);
        }
    }

    /**
     * Tells the player view that playback starts.
     * This method ensures thread safety by posting to the main thread if necessary.
     */
    private void updatePlayerView() {
        if (YoutubeUtil.isOnMainThread()) {
            playerView.onPlaybackStart(this, this);
        } else {
            mainHandler.post(() -> playerView.onPlaybackStart(this, this));
        }
    }

    /**
     * Hides the player view by removing the YouTube window.
     * This method ensures thread safety by posting to the main thread if necessary.
     */
    private void hidePlayerView() {
        if (YoutubeUtil.isOnMainThread()) {
            playerView.removeYoutubeWindow();
        } else {
            mainHandler.post(() -> playerView.removeYoutubeWindow());
        }
    }
}
