/*
 * While playing, posts the current position to the UI handler as message 26 and reschedules itself
 * a second later. Once playback stops, the chain ends until play or seekTo posts it again.
 */
package best.mp3player.musicplayer.defaultmusicplayer.floating;

class  ProgressUpdater implements Runnable {
  final PlaybackManager playback;


    ProgressUpdater(PlaybackManager playback) {
        this.playback = playback;
    }

    @Override
    public void run() {
        if (playback.isPlaying()) {
            int current = playback.getPosition();
            playback.uiHandler.obtainMessage(26, current, 0).sendToTarget();
            playback.progressHandler.postDelayed(playback.progressRunnable, 1000);
        }
    }
}
