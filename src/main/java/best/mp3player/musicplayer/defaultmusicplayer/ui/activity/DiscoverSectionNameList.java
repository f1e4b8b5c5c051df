package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An ArrayList seeded at construction with one item, which it also keeps in firstItem, along with
 * the activity it was built for.
 */
class DiscoverSectionNameList extends ArrayList {
    final Activity activity;
    final String firstItem;

    DiscoverSectionNameList(Activity activity, String item) {
        this.activity = activity;
        this.firstItem = item;
        add(item);
    }
}
