/*
 * Runs the multi-select action mode on SongsUnderActivity. Creating the mode marks it active,
 * hides the toolbar, changes the collapsing toolbar's scroll flags and inflates the multi-choice
 * menu; destroying it clears the adapter selection and undoes each of those changes. Each menu tap
 * first turns the adapter's selected positions into a reversed list of song ids, recording each id
 * with its Song in selectedItems for DeleteSongsConfirmListener. The tap then runs the chosen
 * action, logs analytics and ends the mode, except for select all.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongCategoryKeys;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;

import androidx.appcompat.view.ActionMode;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SongsActionModeCallback implements ActionMode.Callback {
    final SongsUnderActivity activity;
    /**
     * Song identifier to Song. It is filled by collectSelectedTitles and read later by
     * DeleteSongsConfirmListener; nothing here removes entries, so they build up across taps.
     */
    Map selectedItems;

    SongsActionModeCallback(SongsUnderActivity activity) {
        this.activity = activity;
        LogHelper.toLogTag("ActionModeCallback");
        this.selectedItems = new HashMap();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu needs no update on prepare.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        String str;
        // Collected before the switch, so every item tap, select all included, refreshes
        // selectedItems; size is the selected id count later sent to analytics.
        ArrayList selectedTrackIds = collectSelectedTitles();
        int size = selectedTrackIds.size();
        switch (menuItem.getItemId()) {
            case R.id.itemAddQueue:
                ContextMenuUtil.playSongIds(this.activity.getApplicationContext(), selectedTrackIds);
                str = "menu_add_to_queue";
                break;
            case R.id.itemDelete:
                // Only asks for confirmation here; rows are removed later in
                // DeleteSongsConfirmListener, after finish() below has ended the mode, and that
                // still works because selectedItems is kept.
                new DeleteHelper(this.activity).deleteWithConfirm("track", selectedTrackIds, this.activity.getString(R.string.delete_songs_question), new DeleteSongsConfirmListener(this));
                str = "menu_delete";
                break;
            case R.id.itemPlay:
                // Plays the selection starting from its first id, index 0.
                ContextMenuUtil.playSongsAt(this.activity, selectedTrackIds, 0, SongsUtil.isSongsFeatureEnabled());
                str = "menu_play";
                break;
            case R.id.itemPlayNext:
                ContextMenuUtil.runSongList(this.activity.getApplicationContext(), selectedTrackIds);
                str = "menu_play_next";
                break;
            case R.id.itemSelectAll:
                if (this.activity.adapter != null) {
                    this.activity.adapter.selectAll();
                }
                // An empty name skips the track count event below.
                str = "";
                break;
            case R.id.itemShare:
                // Only tracks with a non-null path are shared, so the list passed on can be
                // shorter than the selection.
                int i = 0;
                ArrayList<String> arrayList = new ArrayList<>();
                while (i < size) {
                    // Each selected id is resolved to a track through MediaUtils to read its file
                    // path.
                    String path = MediaUtils.getTrackObjForSongId((String) selectedTrackIds.get(i), this.activity.getApplicationContext()).getPath();
                    if (path != null) {
                        arrayList.add(path);
                    }
                    ++i;
                }
                ContextMenuUtil.shareSongNames(this.activity, arrayList);
                str = "menu_share";
                break;
            case R.id.itemShuffle:
                // Starts playback at a random index below the selection size, e.g. one of 0 to 4
                // for five ids, with shuffle forced on.
                ContextMenuUtil.playSongsAt(this.activity, selectedTrackIds, MediaUtils.randomIndex(selectedTrackIds.size()), Boolean.TRUE);
                str = "menu_shuffle";
                break;
            case R.id.itemToPlaylist:
                Intent intent = new Intent(this.activity, PlayListSelectionTest.class);
                // The raw ArrayList goes in as a Serializable extra.
                intent.putExtra("selectedIdList", selectedTrackIds);
                this.activity.startActivity(intent);
                str = "menu_add_to_playlist";
                break;
            default:
                str = "";
                break;
        }
        try {
            // The track count event is sent only for actions that set a name, with the group's
            // category key and the selection size.
            if (!TextUtils.isEmpty(str)) {
                AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
                analyticsTracker.trackTrackCount(str, SongCategoryKeys.getCategorySongsKey(this.activity.groupType), "local", size);
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("MS Activity", this.activity.getLocalClassName());
            // Sent for every item tap; the event name is "MS_" followed by menuItem.toString().
            FirebaseAnalyticsLogger.getInstance().logEventWithParams("MS_" + menuItem.toString(), hashMap);
        } catch (Exception e) {
            // Analytics failures are only printed, so the mode is still finished below.
            e.printStackTrace();
        }
        // Select all is the only item that skips finish() on the action mode.
        if (menuItem.getItemId() != R.id.itemSelectAll) {
            // Finishing the mode makes the framework call onDestroyActionMode, which clears the
            // adapter's selection.
            this.activity.actionMode.finish();
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Marks the mode active for MainActivity and hides the toolbar (GONE); onDestroyActionMode() reverses each
        // of these steps.
        MainActivity.Companion.setActionModeActive(true);
        this.activity.mToolbar.setVisibility(View.GONE);
        ((AppBarLayout.LayoutParams) this.activity.collapsingToolbar.getLayoutParams()).setScrollFlags(9);
        // Returning true lets the mode start with the inflated menu.
        actionMode.getMenuInflater().inflate(R.menu.multi_choice_options, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clears the selection marks first; the activity's actionMode reference is then set to
        // null so it knows no mode is running.
        this.activity.adapter.clearSelections();
        MainActivity.Companion.setActionModeActive(false);
        this.activity.actionMode = null;
        ((AppBarLayout.LayoutParams) this.activity.collapsingToolbar.getLayoutParams()).setScrollFlags(3);
        this.activity.mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the ids of the selected songs in reverse selection order and remembers each song by its id.
     */
    private ArrayList collectSelectedTitles() {
        // Positions come in the adapter's order; the ids built from them are reversed at the end.
        List selectedPositions = this.activity.adapter.getSelectedPositions();
        ArrayList<String> arrayList = new ArrayList<>();
        int size = selectedPositions.size();
        for (int i = 0; i < size; i++) {
            int intValue = ((Integer) selectedPositions.get(i)).intValue();
            // A position of -1 is skipped, so the returned list can be shorter than the positions
            // list.
            if (intValue != -1) {
                Song song = (Song) this.activity.songs.get(intValue);
                String identifier = song.getIdentifier();
                arrayList.add(identifier);
                this.selectedItems.put(identifier, song);
            }
        }
        // Positions [2, 5, 7] give the ids of rows 7, 5 and 2, in that order.
        Collections.reverse(arrayList);
        return arrayList;
    }
}
