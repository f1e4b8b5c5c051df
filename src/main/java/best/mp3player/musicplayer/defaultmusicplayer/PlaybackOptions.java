package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * Playback options taken when the playback service gets a start command (PlayHelperFunctions).
 */
public class PlaybackOptions {
    private final boolean pitchEnabled;

    public PlaybackOptions(boolean pitchEnabled) {
        this.pitchEnabled = pitchEnabled;
    }

    public boolean isPitchEnabled() {
        return pitchEnabled;
    }
}
