package best.mp3player.musicplayer.defaultmusicplayer.data.cache.store;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide in-memory cache of loaded items. PlayerListStore.clearCachedItems empties it when
 * the track list is reloaded. getItems returns the live list, so every holder sees the same items.
 */
public final class CachedItemsStore {

    public static final CachedItemsStore instance = new CachedItemsStore();

    private final List items = new ArrayList();

    private CachedItemsStore() {
    }

    public List getItems() {
        return items;
    }
}
