package best.mp3player.musicplayer.defaultmusicplayer.core.audio;

/**
 * Progress callback of a Decoder while it reads a file. Returning false stops the reading.
 */
public interface ProgressListener {
    boolean onProgress(double fractionComplete);
}
