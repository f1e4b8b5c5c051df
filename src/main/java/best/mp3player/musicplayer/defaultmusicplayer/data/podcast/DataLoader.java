/*
 * One-method contract; each loader shown here fills one PlayerListStore slot.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

public interface DataLoader {
    void load();
}
