/*
 * Periodic tick that copies the player's current position into NowPlayingState, posts progress to
 * SeekbarUpdater, and calls onPlaybackTick whenever the whole second changes. It re-posts itself
 * on the owner's handler every initialDelayMs while the player is playing, and the chain stops on
 * the first run that finds playback stopped.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

class ProgressRunnable implements Runnable {
    final SeekbarUpdater owner;
    int lastSecond;
    int position;
    ProgressRunnable(SeekbarUpdater owner) {
        this.owner = owner;
        lastSecond = 0;
        position = 0;
    }
    @Override
    public void run() {
        if (owner.musicPlayer.isPlaying()) {
            lastSecond = NowPlayingState.getPosition() / 1000;
            NowPlayingState.setPosition(position = owner.musicPlayer.getCurrentPosition());
            SeekbarUpdater.postProgress(position, owner.musicPlayer.getDuration());

            // Example: moving from 4900 to 5100 goes from second 4 to second 5 and fires a tick;
            // moving from 5100 to 5600 does not.
            if (lastSecond != position / 1000) {
                owner.onPlaybackTick();
            }

            /*
             * If the play state is still running, schedule this runnable again
             * after the next appropriate interval
             */
            if (owner.musicPlayer.isPlaying()) {
                owner.handler.postDelayed(this,
                        SeekbarUpdater.initialDelayMs);
            }
        }
    }
}
