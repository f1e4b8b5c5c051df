/*
 * Two items match when their ids are equal; self's id must be non-null.
 */
package best.mp3player.musicplayer.defaultmusicplayer.datasource;

public final class ItemIds {
    public static boolean sameId(Identifiable self, Identifiable other) {
        return self.getId().equals(other.getId());
    }
}
