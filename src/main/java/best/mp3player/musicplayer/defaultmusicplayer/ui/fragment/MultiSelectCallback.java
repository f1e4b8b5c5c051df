/*
 * Drives the contextual action bar used to select several tracks in the fragment. Creating the
 * mode inflates the multi-choice menu and hides the toolbar. Each menu action passes the adapter's
 * selected positions to a fragment method and records an analytics event using the count taken
 * before the action ran; queue, play-next and share also finish the mode. Destroying the mode
 * clears the fragment's actionMode fields and the selections, and shows the toolbar again.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;

class MultiSelectCallback implements ActionMode.Callback {
    final PodcastGenericFragment fragment;

    MultiSelectCallback(PodcastGenericFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.audiobook_multi_choice_options, menu);
        // Hidden while action mode is open; onDestroyActionMode restores it.
        fragment.toolbar.setVisibility(View.GONE);

        return true;
    }

    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed on this prepare pass.
        return false;
    }

    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        String str = "";
        // Read before any action runs, because finishing the mode clears the selection through
        // onDestroyActionMode.
        int selectedCount = fragment.adapter.getSelectedItemCount();
        switch (menuItem.getItemId()) {
            case R.id.action_add_to_queue_multiselect:
                fragment.addToQueue(fragment.adapter.getSelectedPositions());
                str = "menu_add_to_queue";
                fragment.actionMode.finish();
                break;
            case R.id.action_delete_multiselect:
                // Unlike queue, play-next and share, delete does not finish the mode here;
                // DeleteCallback finishes it when it handles a result.
                fragment.deleteTracks(fragment.adapter.getSelectedPositions());
                str = "menu_delete";
                break;
            case R.id.action_play_next_multiselect:
                fragment.addToPlayNext(fragment.adapter.getSelectedPositions());
                str = "menu_play_next";
                fragment.actionMode.finish();
                break;
            case R.id.action_remove_multiselect:
                // No analytics name is set for removal, so it is not tracked here.
                fragment.confirmRemoveTracks(fragment.adapter.getSelectedPositions());
                break;
            case R.id.action_share_multiselect:
                fragment.shareTracks(fragment.adapter.getSelectedPositions());
                str = "menu_share";
                fragment.actionMode.finish();
                break;
            case R.id.itemSelectAll:
                // Cleared first so every row passes through onRowClick from an unselected state.
                fragment.adapter.clearSelections();
                // Every index of the fragment's track list is passed to onRowClick, one after
                // another.
                for (int i = 0; i < fragment.tracks.size(); i++) {
                    fragment.onRowClick(i);
                }
                break;
        }
        // An empty name, as left by remove and select-all, skips tracking.
        if (!TextUtils.isEmpty(str)) {
            AnalyticsTracker.getInstance().trackTrackCount(str, "audiobook_podcast", fragment.contentType, selectedCount);
        }
        return true;
    }

    public void onDestroyActionMode(ActionMode actionMode) {
        // Resetting these fields makes the actionModeActive and actionMode checks in
        // DeleteCallback and DeleteConfirmListener see the mode as closed.
        fragment.actionMode = null;
        fragment.actionModeActive = false;
        fragment.adapter.clearSelections();
        fragment.toolbar.setVisibility(View.VISIBLE);
    }
}
