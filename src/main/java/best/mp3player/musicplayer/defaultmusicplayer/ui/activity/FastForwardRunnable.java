/*
 * Repeating seek task for long presses on PlayActivity's next and previous buttons. Each run adds
 * a second to lastSeekTime, passes it to the activity's seek methods, vibrates briefly, asks
 * MusicPlaybackController to forward for direction 0 or rewind for 1, and reposts itself on
 * pollHandler.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.playback.SeekbarUpdater;

/**
 * Handle for long press fast-forward/rewind
 */
class FastForwardRunnable implements Runnable {
    final PlayActivity activity;
    private int direction;

    FastForwardRunnable(PlayActivity activity) {
        this.activity = activity;
        // -1 means idle: run() returns at once until setDirection picks 0 or 1.
        this.direction = -1;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void run() {
        // This is the only exit from the loop, so code outside this class must set direction to -1
        // or lastSeekTime to zero or below to stop repeating.
        if ((this.direction == -1) || (this.activity.lastSeekTime <= 0L)) {
            Log.d(PlayActivity.logTag, "fastFwdOrRwndRunnable() :: fastFwdOrRwndLongPressDuration is 0. Stopping the fastFwdOrRwndRunnable");
            return;
        }
        Log.d(PlayActivity.logTag, "fastFwdOrRwndRunnable() :: fastFwdOrRwndLongPressDuration is " + this.activity.lastSeekTime);
        // A value of 500 from the long press becomes 1500, then 2500, and so on, one step per
        // tick.
        this.activity.lastSeekTime += 1000L;
        this.activity.seekForward(this.activity.lastSeekTime);
        this.activity.seekBackward(this.activity.lastSeekTime);
        this.activity.vibrator.vibrate(50L);
        if (this.direction == 0) {
            MusicPlaybackController.forwardSong(this.activity.getApplicationContext());
        } else if (this.direction == 1) {
            MusicPlaybackController.rewindSong(this.activity.getApplicationContext());
        }
        // The delay is read again on each run; after a long press it is 500 ms.
        this.activity.pollHandler.postDelayed(this, SeekbarUpdater.updateIntervalMs);
    }
}
