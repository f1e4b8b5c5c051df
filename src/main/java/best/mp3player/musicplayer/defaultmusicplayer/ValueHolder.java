/*
 * Holds a single long behind a getter and setter; the constructor value replaces the zero default.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * A mutable long holder.
 */
public class ValueHolder {
    private long value = 0;

    public ValueHolder(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
