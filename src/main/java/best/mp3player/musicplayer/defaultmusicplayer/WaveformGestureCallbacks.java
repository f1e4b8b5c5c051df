package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * Callbacks a waveform view raises for touches, scrolling, flings and zoom steps.
 */
public interface WaveformGestureCallbacks {

    void onTouchDown();

    void onTouchUp();

    void scrollBy(float delta);

    void scrollToPosition(float trainerPosition);

    void fling(float vx);

    void zoomIn();

    void zoomOut();
}
