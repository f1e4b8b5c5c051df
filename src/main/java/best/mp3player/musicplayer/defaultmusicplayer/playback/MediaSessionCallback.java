package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.AppLogger;
import best.mp3player.musicplayer.defaultmusicplayer.AppSettings;
import best.mp3player.musicplayer.defaultmusicplayer.NotificationBroadcast;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ErrorReporter;
import best.mp3player.musicplayer.defaultmusicplayer.playback.prefs.TinyDb;
import best.mp3player.musicplayer.defaultmusicplayer.playback.queue.CurrentSongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.playback.queue.SongQueue;
import best.mp3player.musicplayer.defaultmusicplayer.ui.updates.UiUpdateManager;

/**
 * Session callbacks are registered with the player handler, so every method here runs on the
 * MediaPlayerThread, not the main thread.
 */
class MediaSessionCallback extends MediaSessionCompat.Callback {

    final MediaSessionManager manager;

    MediaSessionCallback(MediaSessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onSkipToNext() {
        AppLogger.log("MSessionCallbacks", "onSkipToNext() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        AppLogger.log("MSessionCallbacks", "onSkipToNext() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // Skipping is queued to the player handler as a message rather than done inline, so it is
        // ordered with other queued player work.
        manager.playerHandler.obtainMessage(10000).sendToTarget();
    }

    @Override
    public void onSkipToPrevious() {
        AppLogger.log("MSessionCallbacks", "onSkipToPrevious() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        AppLogger.log("MSessionCallbacks", "onSkipToPrevious() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        manager.playerHandler.obtainMessage(10001).sendToTarget();
    }

    @Override
    public void onRewind() {
        AppLogger.log("MSessionCallbacks", "onRewind() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        AppLogger.log("MSessionCallbacks", "onRewind() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        manager.player.rewindBy(PlayHelperFunctions.rewindSkipMs);
    }

    @Override
    public void onFastForward() {
        AppLogger.log("MSessionCallbacks", "onFastForward() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        AppLogger.log("MSessionCallbacks", "onFastForward() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        manager.player.forwardBy(PlayHelperFunctions.forwardSkipMs);
    }

    @Override
    public void onPause() {
        AppLogger.log("MSessionCallbacks", "onPause() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        AppLogger.log("MSessionCallbacks", "onPause() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // Whether the pause fades out follows the current AppSettings.fadeOnPause value at call
        // time.
        manager.player.pausePlayback(AppSettings.fadeOnPause);
    }

    @Override
    public void onPrepare() {
        AppLogger.log("MSessionCallbacks", "onPrepare() :: Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Returning true marks the button event as consumed, so the base class does not also
        // dispatch it to onPlay, onPause or the skip callbacks.
        AppLogger.log(MediaSessionManager.TAG, "onMediaButtonEvent() called with: mediaButtonEvent = [" + mediaButtonEvent.getAction() + "]");
        NotificationBroadcast.handleMediaButtonIntent(manager.context, mediaButtonEvent);
        return true;
    }

    @Override
    public void onSeekTo(long pos) {
        AppLogger.log("MSessionCallbacks", "onSeekTo() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        AppLogger.log("MSessionCallbacks", "onSeekTo() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // Positions are milliseconds; the int cast holds positions up to 2,147,483,647 ms, about
        // 24.8 days.
        manager.player.seekTo4((int) pos);
        SeekbarUpdater.postPlayedSeconds((int) pos);
    }

    @Override
    public void onStop() {
        AppLogger.log("MSessionCallbacks", "onStop() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        AppLogger.log("MSessionCallbacks", "onStop() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // The player is stopped before the session is deactivated, so the stopped state is
        // published while the session is still active.
        manager.player.stopMusicPlayer2();
        manager.deactivateSession();
    }

    @Override
    public void onPlay() {
        Log.d("playback_log", "onPlay() in MediaSessionCallbacks of MediaSessionManager");
        AppLogger.log("MSessionCallbacks", "onPlay() :: Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
        AppLogger.log("MSessionCallbacks", "onPlay() :: Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
        // Stays null when the queue is empty; prepareIfNeeded treats null like a local source.
        String sourceType = null;
        if (!SongQueue.getInstance().getSongIds().isEmpty()) {
            String path = (String) SongQueue.getInstance().getSongIds().get(SongQueue.getInstance().getCurrentIndex());
            sourceType = PlaybackUtil.getSourceType(path);
        }
        // Preparing must come first so that a local track loaded here already has a play path when
        // it is checked below.
        manager.prepareIfNeeded(sourceType);
        // Playback only starts for a YouTube source or once a play path exists; if preparing
        // failed, nothing is started.
        if ("youtube".equalsIgnoreCase(sourceType) || CurrentSongInfo.getPlayPath() != null) {
            manager.player.startMusicPlayer3();
            manager.activateSession();
        }
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {

        if (action.equals("action_forward_30_sec")) {
            AppLogger.log("MSessionCallbacks", "onCustomAction() :: ACTION_FORWARD_30_SEC . Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
            AppLogger.log("MSessionCallbacks", "onCustomAction() :: ACTION_FORWARD_30_SEC . Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
            manager.player.forwardBy(30 * 1000);
        } else if (action.equals("action_rewind_30_sec")) {
            AppLogger.log("MSessionCallbacks", "onCustomAction() ::  ACTION_REWIND_30_SEC . Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
            AppLogger.log("MSessionCallbacks", "onCustomAction() ::  ACTION_REWIND_30_SEC . Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
            manager.player.rewindBy(30 * 1000);
        } else if (action.equals("action_setUpPlaybackSpeed")) {
            AppLogger.log("MSessionCallbacks", "onCustomAction() :: SET_PLAYBACK_SPEED . Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
            AppLogger.log("MSessionCallbacks", "onCustomAction() :: SET PLAYBACK SPEED . Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
            // Bundle returns 0.0f when the key is absent.
            float playbackSpeedNew = extras.getFloat("playbackSpeed");
            manager.player.setPlaybackSpeed4(playbackSpeedNew);
            // Re-publish the current playback state so the session picks up the new speed
            if (PlayHelperFunctions.playing) {
                manager.player.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            } else {
                manager.player.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }
        } else if (action.equals("action_setUpAudioPlayer")) {
            AppLogger.log("MSessionCallbacks", "onCustomAction() :: ACTION_SET_UP_AUDIO_PLAYER . Current Thread            :  [ " + Thread.currentThread().getName() + " ] ");
            String songID = extras.getString("songID");
            // After release() the player may already be null, so a late request is dropped.
            if (manager.released) return;
            try {
                AppLogger.log("MSessionCallbacks", "onCustomAction() :: ACTION_SET_UP_AUDIO_PLAYER . Current MediaPlayerState  :  [ " + manager.player.getMediaPlayerState() + " ] ");
                if (manager.player != null) manager.player.playSong(songID, Integer.MIN_VALUE);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ErrorReporter.INSTANCE.report(e);
            }
        } else if (action.equals("action_delete")) {
            // The callback is detached first so that no further session commands reach this object
            // while it is being torn down.
            manager.mediaSession.setCallback(null);
            AppLogger.log("MSessionCallbacks", "onCustomAction() :: ACTION_DELETE . Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
            manager.player.logPlayerStatus("ACTION_DELETE");
            manager.player.cancelFadeTimer();
            if (PlayHelperFunctions.playing) {
                AppLogger.log("MSessionCallbacks", "onCustomAction() :: ACTION_DELETE : pausing media playback");
                UiUpdateManager.getInstance().setUpdatePaused(true);
                manager.player.stopMusicPlayer2();
                manager.deactivateSession();
            }
            // Drops every pending player message, including queued skips, so none runs after the
            // delete.
            manager.playerHandler.removeCallbacksAndMessages(null);
            manager.playerConfig.onDuration(0L);
            try {
                TinyDb.getInstance().savePreferences();
            } catch (Exception ex) {
                AppLogger.log(MediaSessionManager.TAG, "onCustomAction() :: ACTION_DELETE : exception occurred while saving preferences in tiny db. Reason: " + ex.getMessage());
            }
        } else if (action.equals("action_play_song_at_position")) {
            AppLogger.log("MSessionCallbacks", "onCustomAction() :: ACTION_PREPARE_SONG_AT_POSITION . Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
            // Bundle returns 0 when the key is absent, which selects the first queue position.
            int position = extras.getInt("songPositionInQueue");
            Message previousMsg = manager.playerHandler.obtainMessage(10002);
            Bundle bundle = new Bundle();
            bundle.putInt("songPositionInQueue", position);
            previousMsg.setData(bundle);
            previousMsg.sendToTarget();
        } else if (action.equals("action_pause_without_fade ")) {
            AppLogger.log("MSessionCallbacks", "onCustomAction() :: ACTION_PAUSE_WITHOUT_FADE . Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
            manager.player.pausePlayback(false);
        }
    }
}
