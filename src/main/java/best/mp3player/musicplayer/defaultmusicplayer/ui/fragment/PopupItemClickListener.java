/*
 * Handles the popup menu for a single track row. Each list-taking action wraps the row position in
 * a one-element list, the same form MultiSelectCallback passes, and edit takes the int directly.
 * An analytics event with a count of 0 follows unless the action's name is left empty.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;

import java.util.Arrays;

class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final PodcastGenericFragment fragment;

    /**
     * Adapter position of the row whose menu was opened; it is fixed at construction.
     */
    final int position;

    PopupItemClickListener(PodcastGenericFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        String openEditInfo;
        // Boxed once so every case can place it in an Integer array for Arrays.asList.
        Integer boxedPosition = Integer.valueOf(this.position);
        switch (menuItem.getItemId()) {
            case R.id.action_add_to_queue:
                fragment.addToQueue(Arrays.asList(new Integer[]{boxedPosition}));
                openEditInfo = "menu_add_to_queue";
                break;
            case R.id.action_delete:
                fragment.deleteTracks(Arrays.asList(new Integer[]{boxedPosition}));
                openEditInfo = "menu_delete";
                break;
            case R.id.action_edit_info:
                fragment.openEditInfo(boxedPosition.intValue());
                openEditInfo = "menu_edit";
                break;
            case R.id.action_play_next:
                fragment.addToPlayNext(Arrays.asList(new Integer[]{boxedPosition}));
                openEditInfo = "menu_play_next";
                break;
            case R.id.action_remove:
                fragment.confirmRemoveTracks(Arrays.asList(new Integer[]{boxedPosition}));
                // Remove, like unknown items, leaves the name empty, so no analytics event is
                // sent.
                openEditInfo = "";
                break;
            case R.id.action_share:
                fragment.shareTracks(Arrays.asList(new Integer[]{boxedPosition}));
                openEditInfo = "menu_share";
                break;
            default:
                openEditInfo = "";
                break;
        }
        if (!TextUtils.isEmpty(openEditInfo)) {
            // The count argument is always 0 on this single-row path, unlike the multi-select
            // path, which passes the selected count.
            AnalyticsTracker.getInstance().trackTrackCount(openEditInfo, "audiobook_podcast", fragment.contentType, 0);
        }
        // Always true, so every click counts as handled, including unknown items.
        return true;
    }
}
