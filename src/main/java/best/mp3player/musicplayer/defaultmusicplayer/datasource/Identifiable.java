/*
 * Items that expose a string id and can compare themselves with another.
 */
package best.mp3player.musicplayer.defaultmusicplayer.datasource;

public interface Identifiable {
    boolean isSameAs(Identifiable other);

    String getId();
}
