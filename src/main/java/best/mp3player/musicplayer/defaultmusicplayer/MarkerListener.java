/*
 * Callback contract for events about a MarkerView (selection, press, movement, scaling, stepping,
 * release, index change), plus reset and clear events that carry no marker.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

public interface MarkerListener {
    void onMarkerScaled(MarkerView marker, float value);

    void onMarkerSelected(MarkerView marker);

    void onMarkerMoved(MarkerView marker, float value);

    void onMarkerReleased(MarkerView marker);

    void onMarkerStepped(MarkerView marker, int steps);

    void onMarkerPressed(MarkerView marker);

    void onMarkerIndexChanged(MarkerView marker, int index);

    void onReset();

    void onCleared();
}
