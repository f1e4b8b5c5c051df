package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import java.util.ArrayList;

class DiscoverSectionNameList extends ArrayList {
    final DiscoverSectionFullListActivity activity;
    final String firstItem;

    /**
     * The list starts with item as element 0; firstItem keeps it even if the list later changes.
     */
    DiscoverSectionNameList(DiscoverSectionFullListActivity activity, String item) {
        this.activity = activity;
        this.firstItem = item;
        add(item);
    }
}
