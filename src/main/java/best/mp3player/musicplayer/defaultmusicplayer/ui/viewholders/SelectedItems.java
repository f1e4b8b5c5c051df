package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import java.util.Set;

public class SelectedItems {

    /**
     * Null until setItems is called. setItems keeps the given set itself, not a copy.
     */
    private Set items;

    /**
     * Returns the singleton instance, created when the holder class is first loaded.
     */
    public static SelectedItems getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Set getItems() {
        return items;
    }

    public void setItems(Set items) {
        this.items = items;
    }

    SelectedItems() {}
}
