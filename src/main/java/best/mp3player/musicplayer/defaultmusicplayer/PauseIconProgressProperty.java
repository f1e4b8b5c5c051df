package best.mp3player.musicplayer.defaultmusicplayer;

import android.util.Property;

/**
 * Lets property animations read and write a PauseIconDrawable's morph progress (0 = pause bars,
 * 1 = play triangle).
 */
final class PauseIconProgressProperty extends Property<PauseIconDrawable, Float> {
    PauseIconProgressProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(PauseIconDrawable drawable) {
        return drawable.getProgress();
    }

    @Override
    public void set(PauseIconDrawable drawable, Float progress) {
        drawable.setProgress(progress);
    }
}
