package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

/**
 * A song reference by source ("local" or "youtube") and key (the concat key of a local song or
 * the YouTube video id).
 */
public class SongSourceKey {

    private final String source;
    private final String key;

    public SongSourceKey(String source, String key) {
        this.source = source;
        this.key = key;
    }

    public String getSource() {
        return source;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "SongSourceKey{source=" + source + ", key=" + key + "}";
    }
}
