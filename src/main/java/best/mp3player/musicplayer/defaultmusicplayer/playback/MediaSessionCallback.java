/*
 * Receives media session commands and turns them into work on the manager's PlaybackManager,
 * reading the player, handler, session and context through the shared manager. Skip next, skip
 * previous and jump-to-position are posted as messages to the manager's playerHandler; the other
 * commands call the player directly. Because the manager registers this callback together with
 * playerHandler, the session delivers these calls on that handler's thread. Play, custom speed and
 * delete decisions also read static state: the PlaybackQueue singleton, NowPlayingState's play
 * path and the PlayHelperFunctions playing flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.NotificationBroadcast;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.ui.notification.MediaNotificationHelper;

/**
 * Callback registered by MediaSessionManager; it is detached by the delete custom action and by
 * the manager's release, after which the session stops calling it.
 */
class MediaSessionCallback extends MediaSessionCompat.Callback {

    /**
     * Owning manager, read on every call; its player and handler are nulled by release, so calls
     * arriving after release would find them gone.
     */
    final MediaSessionManager manager;

    MediaSessionCallback(MediaSessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onSkipToNext() {
        LogHelper.logInfo("MSessionCallbacks", "onSkipToNext() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        LogHelper.logInfo("MSessionCallbacks", "onSkipToNext() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // The skip is done by whichever handler code reads message 10000, which keeps it in order
        // with any other messages already queued on the player thread.
        manager.playerHandler.obtainMessage(10000).sendToTarget();
    }

    @Override
    public void onSkipToPrevious() {
        LogHelper.logInfo("MSessionCallbacks", "onSkipToPrevious() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        LogHelper.logInfo("MSessionCallbacks", "onSkipToPrevious() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // Same hand-off as skip next, with message code 10001.
        manager.playerHandler.obtainMessage(10001).sendToTarget();
    }

    @Override
    public void onRewind() {
        LogHelper.logInfo("MSessionCallbacks", "onRewind() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        LogHelper.logInfo("MSessionCallbacks", "onRewind() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // The step is read from PlayHelperFunctions at each call, so a changed setting applies to
        // the next rewind without re-registering anything.
        manager.player.rewindBy(PlayHelperFunctions.rewindSkipMs);
    }

    @Override
    public void onFastForward() {
        LogHelper.logInfo("MSessionCallbacks", "onFastForward() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        LogHelper.logInfo("MSessionCallbacks", "onFastForward() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        manager.player.forwardBy(PlayHelperFunctions.forwardSkipMs);
    }

    @Override
    public void onPause() {
        LogHelper.logInfo("MSessionCallbacks", "onPause() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        LogHelper.logInfo("MSessionCallbacks", "onPause() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // Whether the pause fades out follows the current PlayerSettings.isCrossfadeEnabled value
        // at call time.
        manager.player.pausePlayback(PlayerSettings.isCrossfadeEnabled);
    }

    @Override
    public void onPrepare() {
        LogHelper.logInfo("MSessionCallbacks", "onPrepare() :: Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        LogHelper.logInfo(MediaSessionManager.TAG, "onMediaButtonEvent() called with: mediaButtonEvent = [" + mediaButtonEvent.getAction() + "]");
        NotificationBroadcast.handleMediaButtonIntent(manager.context, mediaButtonEvent);
        return true;
    }

    @Override
    public void onSeekTo(long pos) {
        LogHelper.logInfo("MSessionCallbacks", "onSeekTo() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        LogHelper.logInfo("MSessionCallbacks", "onSeekTo() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // The session gives a long position in milliseconds; the int cast keeps only the low 32
        // bits, which fits any position under Integer.MAX_VALUE ms.
        manager.player.seekTo((int) pos);
        // The seek bar is told the new position at once rather than waiting for its next periodic
        // update.
        SeekbarUpdater.postPlayedSeconds((int) pos);
    }

    @Override
    public void onStop() {
        LogHelper.logInfo("MSessionCallbacks", "onStop() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        LogHelper.logInfo("MSessionCallbacks", "onStop() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        manager.player.stopMusicPlayer();
        // Playback is stopped before the session is made inactive.
        manager.deactivateSession();
    }

    @Override
    public void onPlay() {
        Log.d("playback_log", "onPlay() in MediaSessionCallbacks of MediaSessionManager");
        LogHelper.logInfo("MSessionCallbacks", "onPlay() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        LogHelper.logInfo("MSessionCallbacks", "onPlay() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // Stays null when the queue is empty, which prepareIfNeeded treats like a local source.
        String sourceType = null;
        if (!PlaybackQueue.getInstance().getSongIds().isEmpty()) {
            // Assumes the current index lies inside the queue's id list whenever that list is not
            // empty.
            String path = (String) PlaybackQueue.getInstance().getSongIds().get(PlaybackQueue.getInstance().getCurrentIndex());
            sourceType = PlaybackUtil.getSourceType(path);
        }
        // Loads the current queue entry first when nothing is loaded yet, so the check below can
        // see a play path.
        manager.prepareIfNeeded(sourceType);
        // Playback starts only for a youtube source or once a path is loaded; for example an empty
        // queue with no loaded path leaves the player untouched.
        if ("youtube".equalsIgnoreCase(sourceType) || NowPlayingState.getPlayPath() != null) {
            manager.player.startMusicPlayer();
            manager.activateSession();
        }
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {

        if (action.equals("action_forward_30_sec")) {
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: ACTION_FORWARD_30_SEC . Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: ACTION_FORWARD_30_SEC . Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
            // A fixed 30 000 ms jump, separate from the configurable forwardSkipMs used by
            // onFastForward.
            manager.player.forwardBy(30 * 1000);
        } else if (action.equals("action_rewind_30_sec")) {
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() ::  ACTION_REWIND_30_SEC . Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() ::  ACTION_REWIND_30_SEC . Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
            manager.player.rewindBy(30 * 1000);
        } else if (action.equals("action_setUpPlaybackSpeed")) {
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: SET_PLAYBACK_SPEED . Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: SET PLAYBACK SPEED . Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
            // Bundle.getFloat yields 0.0f when the key is absent, and that value is passed on
            // unchanged.
            float playbackSpeedNew = extras.getFloat("playbackSpeed");
            manager.player.setPlaybackSpeed(playbackSpeedNew);
            // Re-publish the current playback state so the session picks up the new speed
            if (PlayHelperFunctions.playing) {
                manager.player.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            } else {
                manager.player.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }
        } else if (action.equals("action_setUpAudioPlayer")) {
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: ACTION_SET_UP_AUDIO_PLAYER . Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
            String songID = extras.getString("songID");
            // After release the player is not touched at all.
            if (manager.released) return;
            try {
                LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: ACTION_SET_UP_AUDIO_PLAYER . Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
                // Called with Integer.MIN_VALUE as the second argument, the same value
                // prepareIfNeeded passes.
                if (manager.player != null) manager.player.playSong(songID, Integer.MIN_VALUE);
            } catch (NullPointerException e) {
                e.printStackTrace();
                // A NullPointerException from setting up the song is reported and swallowed, so
                // the callback returns normally.
                CrashReporterHolder.reporter.report(e);
            }
        } else if (action.equals("action_delete")) {
            // Detaching the callback first stops further session commands from reaching this
            // object while the teardown below runs.
            manager.mediaSession.setCallback(null);
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: ACTION_DELETE . Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
            manager.player.logPlayerStatus("ACTION_DELETE");
            manager.player.cancelFadeTimer();
            // Stop and session deactivation happen only when something is playing; a paused player
            // is left as is.
            if (PlayHelperFunctions.playing) {
                LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: ACTION_DELETE : pausing media playback");
                MediaNotificationHelper.getInstance().setUpdatePaused(true);
                manager.player.stopMusicPlayer();
                manager.deactivateSession();
            }
            // Drops every message still queued on the player thread, such as pending skips or
            // position jumps.
            manager.playerHandler.removeCallbacksAndMessages(null);
            // Reports a zero duration to the notification callback.
            manager.playerConfig.onDuration(0L);
            try {
                // A failure while saving preferences is only logged, so the delete still
                // completes.
                PreferenceStore2.getInstance().savePreference2();
            } catch (Exception ex) {
                LogHelper.logInfo(MediaSessionManager.TAG, "onCustomAction() :: ACTION_DELETE : exception occurred while saving preferences in tiny db. Reason: " + ex.getMessage());
            }
        } else if (action.equals("action_play_song_at_position")) {
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: ACTION_PREPARE_SONG_AT_POSITION . Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
            int position = extras.getInt("songPositionInQueue");
            // The position is copied into the message's bundle under the same key it arrived with
            // and handled on the player thread as message 10002.
            Message previousMsg = manager.playerHandler.obtainMessage(10002);
            Bundle bundle = new Bundle();
            bundle.putInt("songPositionInQueue", position);
            previousMsg.setData(bundle);
            previousMsg.sendToTarget();
        } else if (action.equals("action_pause_without_fade ")) {
            LogHelper.logInfo("MSessionCallbacks", "onCustomAction() :: ACTION_PAUSE_WITHOUT_FADE . Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
            // Unlike onPause, the fade setting is ignored and the pause is always made without
            // fading.
            manager.player.pausePlayback(false);
        }
    }
}
