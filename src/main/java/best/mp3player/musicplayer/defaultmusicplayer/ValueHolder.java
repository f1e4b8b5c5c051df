package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * A mutable long holder whose constructor is package-private.
 */
public class ValueHolder {
    private long value = 0;

    ValueHolder(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
