/*
 * Builds and owns a MediaSessionCompat, a dedicated "MediaPlayerThread" with its PlayerHandler,
 * and a PlaybackManager, and links them together. The constructor order matters: the thread comes
 * first because both the session callback and the player use playerHandler, and the session comes
 * before the player because the player is given the session's transport controls. The player
 * reports state and metadata back through PlaybackListener, and those are passed straight to the
 * session. release() undoes everything and nulls every field, so the manager cannot be used
 * afterwards.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.NotificationBroadcast;
import best.mp3player.musicplayer.defaultmusicplayer.ads.NotificationCallback;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;

/**
 * Controls audio playback through a MediaSession and forwards player updates to it.
 */
public class MediaSessionManager implements PlaybackListener {

    /**
     * Log tag shared with MediaSessionCallback.
     */
    final static String TAG = LogHelper.toLogTag("MediaSessionManager");

    /**
     * Handler on playerThread's looper; it receives session callbacks and the skip and position
     * messages, and is null after release.
     */
    Handler playerHandler;
    private HandlerThread playerThread;

    /**
     * Null after release, which is why the listener methods check it.
     */
    MediaSessionCompat mediaSession;

    PlaybackManager player;

    /**
     * Set once release() has been invoked. Volatile because it is read from the
     * media player thread as well.
     **/
    volatile boolean released = false;

    Context context;

    /**
     * Notification callback, shared with the player and with the delete custom action.
     */
    NotificationCallback playerConfig;

    public MediaSessionManager(Context context, NotificationCallback playerConfig) {
        this.context = context;
        this.playerConfig = playerConfig;

        initializePlayerThread();
        initializeMediaSession(context);

        // The player needs both playerHandler and the session's transport controls, so it can only
        // be built after the two init methods.
        player = new PlaybackManager(context, playerHandler, getTransportControls(), playerConfig);
        player.setListener(this);

        // An initial STATE_NONE is published before the session is made active at the end of the
        // constructor.
        player.updatePlaybackState(PlaybackStateCompat.STATE_NONE);

        storeTokenAndId();
        // Must run last; storeTokenAndId above needs both the session and the player.
        mediaSession.setActive(true);
    }

    private void initializePlayerThread() {
        LogHelper.logInfo(TAG, "initializeMediaPlayerHandler() :: Initializing MediaPlayerThread");
        playerThread = new HandlerThread("MediaPlayerThread");
        playerThread.start();
        // getLooper() is only called after start(), once the thread is running.
        playerHandler = new PlayerHandler(this, playerThread.getLooper());
        LogHelper.logInfo(TAG, "initializeMediaPlayerHandler() :: Successfully initialized MediaPlayerThread");
    }

    private void initializeMediaSession(Context context) {
        LogHelper.logInfo(TAG, "initializeMediaSession() :: Initializing mediasession and mediaSession callbacks");

        ComponentName mediaButtonReceiver = new ComponentName(context, NotificationBroadcast.class);
        Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonIntent.setClass(context, NotificationBroadcast.class);
        // Media button presses while the app is not in front are delivered as this broadcast to
        // NotificationBroadcast.
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, 0);
        mediaSession = new MediaSessionCompat(context, "MediaSessionManager", mediaButtonReceiver,
                buttonPendingIntent);
        // Handles media buttons and transport controls
        mediaSession.setFlags(3);
        // Passing playerHandler makes the session deliver every callback on MediaPlayerThread
        // instead of the caller's thread.
        mediaSession.setCallback(new MediaSessionCallback(this), playerHandler);
        LogHelper.logInfo(TAG, "initializeMediaSession() :: Successfully initialized mediasession and mediaSession callbacks");
    }

    /** Prepares the player with the current queue entry when nothing is loaded and the source is local. */
    final void prepareIfNeeded(final String sourceType) {
        // Example: with no loaded path and sourceType "youtube" nothing is prepared, while a null
        // or "local" source loads the current queue entry.
        if (NowPlayingState.getPlayPath() == null && (sourceType == null || "local".equalsIgnoreCase(sourceType))) {
            LogHelper.logInfo(TAG, "prepareMPIfNeeded() :: CurrentSongInfo.playPath is null. trying to prepare mediaplayer with valid path");
            boolean isTrackAvailableToPrepare = PlaybackUtil.isTrackAvailable(PlaybackQueue.getInstance());
            LogHelper.logInfo(TAG, "prepareMPIfNeeded() :: isTrackAvailableToPrepare : [ " + isTrackAvailableToPrepare + " ]");
            if (isTrackAvailableToPrepare) {
                try {
                    LogHelper.logInfo(TAG, "prepareMPIfNeeded() :: invoking audioPlayer()");
                    // Any exception while loading is logged and swallowed, so onPlay goes on to
                    // check the play path.
                    player.playSong((String) PlaybackQueue.getInstance().getSongIds().get(PlaybackQueue.getInstance().getCurrentIndex()), Integer.MIN_VALUE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d(TAG, "prepareMPIfNeeded() :: exception while preparing audio player with first song.");
                }
            }
        }
    }

    final void activateSession() {
        // setActive is called only when the state actually changes.
        if (!mediaSession.isActive()) mediaSession.setActive(true);
    }

    final void deactivateSession() {
        if (mediaSession.isActive()) mediaSession.setActive(false);
    }

    private void storeTokenAndId() {
        LogHelper.logInfo(TAG, "storeTokenAndID() :: storing Token and ID for further use");

        MyApplicationHelper helper = MyApplicationHelper.getInstance();

        helper.setMediaSessionToken(getMediaSessionToken());
        // Read from the player, so this must run after the player is built.
        helper.setAudioSessionId(player.getAudioSessionId());

        LogHelper.logInfo(TAG, "storeTokenAndID() :: successfully stored Token and ID");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        LogHelper.logDebug(TAG, "onPlaybackStateUpdated() :: invoking setPlaybackState on MediaSession with playbackstatecompat : " + state);
        // Updates arriving after release find mediaSession null and are dropped.
        if (mediaSession != null) mediaSession.setPlaybackState(state);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        LogHelper.logDebug(TAG, "onMediaMetaDataUpdated() :: invoking setMetaData on MediaSession with metadata : " + metadata);
        if (mediaSession != null) mediaSession.setMetadata(metadata);
    }

    /**
     * Returns the player's audio session id.
     */
    public int getCurrentPosition() {
        return player.getAudioSessionId();
    }

    public MediaSessionCompat.Token getMediaSessionToken() {
        return mediaSession.getSessionToken();
    }

    public PlaybackManager getPlayer() {
        return player;
    }

    public MediaControllerCompat.TransportControls getTransportControls() {
        return mediaSession.getController().getTransportControls();
    }

    /**
     * Releases the media session, the player thread and the player. Does not stop playback
     * on its own.
     */
    public void release() {
        // Set first so the set-up-audio-player action stops reading the player as soon as release
        // begins.
        released = true;

        player.setAborting(true);

        mediaSession.setActive(false);
        // The callback is detached before the queue is cleared so no new session commands are
        // queued afterwards.
        mediaSession.setCallback(null);

        // Clears anything already queued for the player thread.
        playerHandler.removeCallbacksAndMessages(null);

        mediaSession.release();

        // Clears the token stored by storeTokenAndId.
        MyApplicationHelper.getInstance().setMediaSessionToken(null);

        try {
            playerThread.quit();
            player.releaseResources();
        } catch (Exception ex) {
            LogHelper.logError(TAG, "releaseResources() :: Exception when interrupting the thread ", ex);
        }

        // After this point the getters return null or throw, so callers must not use the manager
        // once release has run.
        playerThread = null;
        playerHandler = null;
        player = null;
        mediaSession = null;
    }

}
