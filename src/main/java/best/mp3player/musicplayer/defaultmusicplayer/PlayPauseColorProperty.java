/*
 * Exposes a PlayPauseView's color as an Integer Property so property-based animators can read and
 * write it; get and set forward to the view's own color accessors.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.util.Property;

final class PlayPauseColorProperty extends Property<PlayPauseView, Integer> {
    PlayPauseColorProperty(Class<Integer> type, String name) {
        super(type, name);
    }

    public Integer getColor(PlayPauseView view){
        return view.getColor();
    }

    public void setColor(PlayPauseView view, Integer color){
        view.setColor(color);
    }

    @Override
    public Integer get(PlayPauseView view) {
        return getColor(view);
    }

    @Override
    public void set(PlayPauseView view, Integer color) {
        setColor(view, color);
    }
}
