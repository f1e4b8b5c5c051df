package best.mp3player.musicplayer.defaultmusicplayer.core.source;

/**
 * Told when PlaybackSource has put a newly loaded cover into NowPlayingState.
 */
public interface PlaybackSourceListener {
    void onBitmapLoaded();
}
