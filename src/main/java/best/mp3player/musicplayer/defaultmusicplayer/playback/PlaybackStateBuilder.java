/*
 * Turns a playback state code into a PlaybackStateCompat for the media session by combining a
 * playback speed, a set of allowed actions and a position, each picked from that code. One builder
 * is held and reused, so each buildState call overwrites the actions and state set by the previous
 * one. After reset the builder is gone and buildState returns null for every later call on that
 * instance.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

public class PlaybackStateBuilder {

    private static final String TAG = LogHelper.toLogTag("PlaybackStateManager");
    private PlaybackStateCompat.Builder stateBuilder = null;

    public PlaybackStateBuilder() {
        stateBuilder = new PlaybackStateCompat.Builder();
    }

    /**
     * Only paused and playing report NowPlayingState's position; none, stopped, error and any
     * other code report PLAYBACK_POSITION_UNKNOWN.
     */
    private long getPosition(int playbackState) {
        if (playbackState == PlaybackStateCompat.STATE_PAUSED
                || playbackState == PlaybackStateCompat.STATE_PLAYING) {
            return NowPlayingState.getPosition();
        }
        return PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
    }

    /**
     * Paused and none report speed 0, so clients see a frozen position. Playing reports
     * PlayerSettings.playbackSpeed only on API 23 or later for a non-null song id found in
     * TrackIdStore; every other case, including stopped and error, reports 1. Example: playing on
     * API 22 gives 1f whatever the setting.
     */
    private float getPlaybackSpeed(int playbackState) {
        if (playbackState == PlaybackStateCompat.STATE_NONE
                || playbackState == PlaybackStateCompat.STATE_PAUSED) {
            return 0;
        }
        if (playbackState == PlaybackStateCompat.STATE_PLAYING
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && NowPlayingState.getSongId() != null
                && TrackIdStore.getInstance().containsId(NowPlayingState.getSongId())) {
            return PlayerSettings.playbackSpeed;
        }
        return 1f;
    }

    /**
     * Seeking is offered only while paused or playing; paused adds PLAY and playing adds PAUSE on
     * top of play-pause and skip next and previous, and any other state gets play, play-pause and
     * the skips without seek.
     */
    private long getActions(int playbackState) {
        switch (playbackState) {
            case PlaybackStateCompat.STATE_PAUSED:
                return PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_PLAY;
            case PlaybackStateCompat.STATE_PLAYING:
                return PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_PAUSE;
        }
        return PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_PLAY;
    }

    // Just for logging
    private String stateName(int stateCode) {
        switch (stateCode) {
            case PlaybackStateCompat.STATE_NONE:
                return "STATE_NONE";
            case PlaybackStateCompat.STATE_STOPPED:
                return "STATE_STOPPED";
            case PlaybackStateCompat.STATE_PAUSED:
                return "STATE_PAUSED";
            case PlaybackStateCompat.STATE_PLAYING:
                return "STATE_PLAYING";
            case PlaybackStateCompat.STATE_ERROR:
                return "STATE_ERROR";
            default:
                return "STATE_UNKNOWN";
        }
    }

    /**
     * All three values are derived from the same code before the builder is touched; the result is
     * null once reset has run, so callers need to check it before passing it on.
     */
    public PlaybackStateCompat buildState(int playbackState) {
        LogHelper.logInfo(TAG, "buildPlaybackStateObj() :: playback state : [ " + stateName(playbackState) + " ]");
        float speed = getPlaybackSpeed(playbackState);
        long actions = getActions(playbackState);
        long position = getPosition(playbackState);

        PlaybackStateCompat playbackStateObj = null;
        if (stateBuilder != null) {
            stateBuilder.setActions(actions);
            stateBuilder.setState(playbackState, position, speed);
            playbackStateObj = stateBuilder.build();
        }
        return playbackStateObj;
    }

    /**
     * Drops the builder for good; no method recreates it, so a new PlaybackStateBuilder is needed
     * to build states again.
     */
    public void reset() {
        stateBuilder = null;
    }

}
