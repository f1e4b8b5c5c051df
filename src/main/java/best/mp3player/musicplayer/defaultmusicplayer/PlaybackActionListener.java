package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * Callback pair that lets a caller react to playback starting and stopping.
 */
public interface PlaybackActionListener {
    void onStart();

    void onStop();
}
