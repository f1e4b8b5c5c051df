/*
 * Drives the contextual action bar for a song list held by a fragment. Creating the mode collapses
 * the toolbar and inflates the multi-choice menu. Each menu click reads the current ids from the
 * host fragment and hands them to a ContextMenuUtil, DeleteHelper or share helper, chosen by
 * choiceMode and listType. Destroying the mode clears the adapter, restores the toolbar and resets
 * MainActivity's shared action-mode state. Tracked actions report their item count to analytics,
 * and a delete can write ids back to the host through SelectionCallback and host.setSongs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.actionmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.choicemode.ChoiceMode;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.x3.listeners.SongListHolder;
import best.mp3player.musicplayer.defaultmusicplayer.x3.paging.PagedContent;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

public class MultiChoiceCallback
        implements ActionMode.Callback {

    /**
     * Chooses between the two helper sets in onActionItemClicked: SingleChoice acts on the ids
     * directly, while MultiChoice passes them along with listType.
     */
    private ChoiceMode choiceMode;
    private Context context;
    /**
     * Package-private so that SelectionCallback can write the list back through setSongs after a
     * delete.
     */
    SongListHolder host;
    /**
     * Set again by every callback and set to null in onDestroyActionMode; onActionItemClicked ends
     * the mode through it.
     */
    public ActionMode actionMode;
    /**
     * Cleared on destroy; the only entry the code here adds is selectAllKey.
     */
    public ArrayList selectedIds = new ArrayList();
    /**
     * Must be non-null, because onPrepareActionMode calls equals on it. It is compared with
     * "playlist" and "folder" and with MainActivity's action-mode list type.
     */
    private String listType;

    public final String selectAllKey = "itemsSelectAll";
    private Toolbar toolbar;
    /**
     * Set only by setAdapter and null until then.
     */
    private PagedContent adapter;
    private Fragment fragment;

    /**
     * The fragment must implement SongListHolder, or the cast throws ClassCastException.
     * setAdapter must be called before onDestroyActionMode() or select-all, because adapter is used there without a
     * null check.
     */
    public MultiChoiceCallback(Toolbar toolbar, String folder, ChoiceMode singleChoice, Fragment fragment) {
        this.context = fragment.getContext();
        this.toolbar = toolbar;
        this.choiceMode = singleChoice;
        this.listType = folder;
        this.host = (SongListHolder) fragment;
        this.fragment = fragment;

    }


    @Override
    public void onDestroyActionMode(ActionMode cab) {
        // The field stays null until the next onCreateActionMode or click sets it again.
        actionMode = null;
        // The adapter is cleared only while the fragment is attached; a detached fragment keeps
        // its content as is.
        if (this.fragment.isAdded()) {
            adapter.clearContent();
        }

        if (context instanceof MainActivity) {
            // The shared MainActivity flag is reset only when it was raised for this list type, so
            // closing this mode leaves another list's mode state alone.
            if (MainActivity.Companion.isActionModeActive() && MainActivity.Companion.getActionModeListType().equals(listType)) {
                MainActivity.Companion.setActionModeState(false, "");
            }
            // Restores the height that onCreateActionMode set to zero.
            toolbar.getLayoutParams().height = ((MainActivity) context).getActionBarSize();
        }
        selectedIds.clear();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        // The toolbar is collapsed to zero height. onDestroyActionMode() sets it back only when the context is a
        // MainActivity.
        toolbar.getLayoutParams().height = 0;
        mode.getMenuInflater().inflate(R.menu.multi_choice_options, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        // Playlist lists hide Delete; every other list type keeps it.
        if (listType.equals("playlist"))
            menu.findItem(R.id.itemDelete).setVisible(false);

        return false;
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        actionMode = mode;
        // The ids acted on come from the host on each click, not from selectedIds.
        ArrayList selectedIdList = this.host.getSongs();
        int selectedIdCount = selectedIdList.size();
        String actionName = "";
        // Used only by the SingleChoice queue and play-next calls; the other calls take the
        // Activity.
        Context appContext = PiUtil.getAppContext((Activity) context);
        switch (item.getItemId()) {
            case R.id.itemAddQueue:
                switch (choiceMode) {
                    case SingleChoice:
                        ContextMenuUtil.playSongIds(appContext, selectedIdList);
                        break;
                    case MultiChoice:
                        ContextMenuUtil.handleListChoice((Activity) context, selectedIdList, listType);
                        break;
                }
                actionName = "menu_add_to_queue";
                break;
            case R.id.itemDelete:
                // Folder selections are deleted as "track" and other selections under their own
                // listType. On a non-empty result, SelectionCallback hands this same list back to
                // the host.
                new DeleteHelper((Activity) context).deleteWithConfirm(listType.equals("folder") ? "track" : listType, selectedIdList, context.getString(R.string.delete_songs_question), new SelectionCallback(MultiChoiceCallback.this, selectedIdList));
                actionName = "menu_delete";

                break;
            case R.id.itemToPlaylist:
                switch (choiceMode) {
                    case SingleChoice:
                        Intent playlistSelectionActivity = new Intent(context, PlayListSelectionTest.class);
                        // The ids go to the playlist picker as the "selectedIdList" extra.
                        playlistSelectionActivity.putExtra("selectedIdList", selectedIdList);
                        context.startActivity(playlistSelectionActivity);
                        break;
                    case MultiChoice:
                        ContextMenuUtil.queueSelectedIds((Activity) context, selectedIdList, listType);
                        break;
                }
                actionName = "menu_add_to_playlist";
                break;
            case R.id.itemPlay:
                switch (choiceMode) {
                    case SingleChoice:
                        // Playback starts at the first selected id, index 0.
                        ContextMenuUtil.playSongsAt((Activity) context, selectedIdList, 0, SongsUtil.isSongsFeatureEnabled());
                        break;
                    case MultiChoice:
                        ContextMenuUtil.playSelectedIdsWithFlag((Activity) context, selectedIdList, listType, false);
                        break;
                }
                actionName = "menu_play";
                break;
            case R.id.itemPlayNext:
                switch (choiceMode) {
                    case SingleChoice:
                        ContextMenuUtil.runSongList(appContext, selectedIdList);
                        break;
                    case MultiChoice:
                        ContextMenuUtil.playSelectedIds((Activity) context, selectedIdList, listType);
                        break;
                }
                actionName = "menu_play_next";
                break;

            case R.id.itemSelectAll:
                // When isAdded() does not hold, no ids are collected. The adapter count goes to mode.setTitle
                // as text, e.g. 12 gives "12 " followed by the toast string, and selectAllKey
                // marks the whole list.
                if (fragment.isAdded()) {
                    selectAll();
                } else {
                    mode.setTitle(adapter.getCount() +
                            " " + context.getString(R.string.n_items_selected_toast));
                    selectedIds.add(selectAllKey);
                }
                break;
            case R.id.itemShare:
                switch (choiceMode) {
                    case SingleChoice:
                        ArrayList songNames = new ArrayList();
                        for (int j = 0; j < selectedIdCount; j++) {
                            // Each id is read as a String and mapped to its track path. Null paths
                            // are dropped, so the share list can be shorter than the selection.
                            String name = MediaUtils.getTrackObjForSongId((String) selectedIdList.get(j), context.getApplicationContext()).getPath();
                            if (name != null)
                                songNames.add(name);
                        }
                        ContextMenuUtil.shareSongNames((Activity) context, songNames);
                        break;
                    case MultiChoice:
                        ContextMenuUtil.processSelectedIds((Activity) context, selectedIdList, listType);
                        break;
                }
                actionName = "menu_share";
                break;
            case R.id.itemShuffle:
                switch (choiceMode) {
                    case SingleChoice:
                        // The start index comes from MediaUtils.randomIndex over the selection
                        // size and is passed with the flag set to true.
                        int index = MediaUtils.randomIndex(selectedIdCount);
                        ContextMenuUtil.playSongsAt((Activity) context, selectedIdList, index, true);
                        break;
                    case MultiChoice:
                        ContextMenuUtil.playSelectedIdsWithFlag((Activity) context, selectedIdList, listType, true);
                        break;
                }
                actionName = "menu_shuffle";
                break;
            default:
                break;
        }

        // Track the item count for the selected action
        try {
            // Select-all and unknown items leave actionName empty, so they are not tracked.
            if (!TextUtils.isEmpty(actionName)) {
                AnalyticsTracker.getInstance().trackTrackCount(actionName, "tracks", "local", selectedIdCount);
            }
        } catch (Exception e) {
            // A failing tracker is logged and swallowed, so the mode still finishes below.
            e.printStackTrace();
        }

        // Select-all keeps the mode open; every other item calls actionMode.finish().
        if (item.getItemId() != R.id.itemSelectAll)
            actionMode.finish();
        return true;
    }

    /**
     * Refreshes the adapter without a null check, so setAdapter must have run first.
     */
    public void selectAll() {
        this.adapter.refresh();
    }

    /**
     * Supplies the adapter used by select-all and by onDestroyActionMode.
     */
    public void setAdapter(PagedContent adapter) {
        this.adapter = adapter;
    }

}
