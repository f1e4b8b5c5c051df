/*
 * Runs the multi-select action mode on SongsUnderPlaylistActivity. Creating the mode inflates the
 * playlist multi-choice menu, changes the collapsing toolbar's scroll flags and hides the toolbar;
 * destroying it clears the selection and restores both. Before each menu action, the adapter's
 * selected positions become a list of video ids plus an id-to-song map, and the YouTube songs
 * among them go to cacheSongs. The chosen item then runs against that id list. selectionType, set
 * when the menu is prepared, labels the analytics event sent after each action.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongCategoryKeys;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SongsUnderPlaylistActionModeCallback implements ActionMode.Callback {
    /**
     * Holds youtube, mixed or local once onPrepareActionMode has run, and is empty before that; it
     * is used here only as an analytics label.
     */
    String selectionType;
    final SongsUnderPlaylistActivity activity;
    /**
     * Rebuilt by collectSelectedSongs on every menu click, mapping each selected video id to its
     * song; showDeleteConfirmation receives it after that rebuild.
     */
    private Map selectedItems = new HashMap();

    SongsUnderPlaylistActionModeCallback(SongsUnderPlaylistActivity activity) {
        this.activity = activity;
        this.selectionType = "";
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // The scroll flags set next are replaced with a different value in onDestroyActionMode, so
        // the two calls must be changed together.
        actionMode.getMenuInflater().inflate(R.menu.menu_multi_choice_playlist, menu);
        ((AppBarLayout.LayoutParams) activity.mCollapsingToolbar.getLayoutParams()).setScrollFlags(9);
        activity.mToolbar.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // selectionType is reset first, so a value from an earlier prepare never carries over.
        selectionType = "";
        // A YouTube playlist hides delete and share outright; other playlists decide by whether
        // the selection contains a YouTube track.
        if (activity.playlistType.equals("youtubePlaylist")) {
            hideMenuItems(menu);
            selectionType = "youtube";
        } else {
            updateMenuForSelection(menu);
        }
        return false;
    }

    private void updateMenuForSelection(Menu menu) {
        MenuItem deleteItem = menu.findItem(R.id.itemDelete);
        MenuItem shareItem = menu.findItem(R.id.itemShare);
        // A selection with any YouTube track counts as mixed and loses delete and share. For
        // example, two local songs and one YouTube song give mixed, while three local songs give
        // local.
        if (activity.hasYoutubeTrackSelected()) {
            hideMenuItems(menu);
            selectionType = "mixed";
        } else {
            deleteItem.setVisible(true);
            shareItem.setVisible(true);
            selectionType = "local";
        }
    }

    private void hideMenuItems(Menu menu) {
        MenuItem deleteItem = menu.findItem(R.id.itemDelete);
        MenuItem shareItem = menu.findItem(R.id.itemShare);
        deleteItem.setVisible(false);
        shareItem.setVisible(false);
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        ArrayList selectedIds = collectSelectedSongs();
        int selectedCount = selectedIds.size();
        List youtubeSongs = new ArrayList();
        for (SongMetaData song : (Collection<SongMetaData>) selectedItems.values()) {
            if (song instanceof YoutubeMetaData) {
                youtubeSongs.add((YoutubeMetaData) song);
            }
        }
        // Only the YouTube entries of the map are passed on, so cacheSongs gets an empty list when
        // every selected song is local.
        activity.cacheSongs(youtubeSongs);
        String eventName = "";
        switch (menuItem.getItemId()) {
            case R.id.itemAddQueue:
                ContextMenuUtil.playSongIds(activity.getApplicationContext(), selectedIds);
                eventName = "menu_add_to_queue";
                break;
            case R.id.itemDelete:
                activity.showDeleteConfirmation(selectedIds, selectedItems);
                eventName = "menu_delete";
                break;
            case R.id.itemPlay:
                ContextMenuUtil.playSongsAt(activity, selectedIds, 0, SongsUtil.isSongsFeatureEnabled());
                activity.logPlaylistOpened();
                activity.markNewSongsPlayed(selectedIds);
                eventName = "menu_play";
                break;
            case R.id.itemPlayNext:
                ContextMenuUtil.runSongList(activity.getApplicationContext(), selectedIds);
                eventName = "menu_play_next";
                break;
            // Select all clears the selection first and then toggles every index once, so each
            // track ends selected whatever its earlier state. It sets no event name, so no
            // analytics event is sent, and it keeps the mode open.
            case R.id.itemSelectAll:
                activity.trackAdapter.clearSelection();
                for (int i = 0; i < activity.tracks.size(); i++) {
                    activity.trackAdapter.toggleSelection(i);
                }
                break;
            case R.id.itemShare:
                ArrayList path = new ArrayList();
                // Tracks whose path is null are left out: with three ids and one null path, two
                // paths are shared.
                for (int i = 0; i < selectedCount; i++) {
                    String str = MediaUtils.getTrackObjForSongId((String) selectedIds.get(i), activity.getApplicationContext()).getPath();
                    if (str != null) {
                        path.add(str);
                    }
                }
                ContextMenuUtil.shareSongNames(activity, path);
                eventName = "menu_share";
                break;
            case R.id.itemShuffle:
                // The same random index picks where playback starts and the song passed to
                // playSingleSong, so the two always agree.
                int idx = MediaUtils.randomIndex(selectedIds.size());
                ContextMenuUtil.playSongsAt(activity, selectedIds, idx, Boolean.TRUE);
                activity.logPlaylistOpened();
                activity.playSingleSong((String) selectedIds.get(idx));
                eventName = "menu_shuffle";
                break;
            case R.id.itemToPlaylist:
                Intent intent = new Intent(activity, PlayListSelectionTest.class);
                intent.putExtra("selectedIdList", selectedIds);
                activity.startActivity(intent);
                eventName = "menu_add_to_playlist";
                break;
        }
        // Analytics failures are caught and printed, so they cannot stop the mode from finishing
        // below.
        try {
            if (!TextUtils.isEmpty(eventName)) {
                AnalyticsTracker.getInstance().trackTrackCount(eventName, SongCategoryKeys.getPlaylistSongsKey(activity.playlistType), selectionType, selectedCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishing the mode calls onDestroyActionMode, which clears the selection; select all is
        // the only action that leaves the mode open.
        if (menuItem.getItemId() != R.id.itemSelectAll) {
            actionMode.finish();
        }
        return true;
    }

    private ArrayList collectSelectedSongs() {
        List selectedPositions = activity.trackAdapter.getSelectedPositions();
        selectedItems = new HashMap();
        ArrayList selectedIds = new ArrayList();
        int count = selectedPositions.size();
        for (int i = 0; i < count; i++) {
            int position = (Integer) selectedPositions.get(i);
            // Positions of -1 are skipped, so they add neither an id nor a map entry.
            if (position != -1) {
                SongMetaData song = (SongMetaData) activity.tracks.get(position);
                String id = song.getVideoId();
                // Ids go into both the list and the map; a repeated id appears twice in the list
                // but only once in the map.
                selectedIds.add(id);
                selectedItems.put(id, song);
            }
        }
        return selectedIds;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        activity.actionMode = null;
        activity.selectionMode = false;
        activity.trackAdapter.clearSelection();
        ((AppBarLayout.LayoutParams) activity.mCollapsingToolbar.getLayoutParams()).setScrollFlags(3);
        activity.mToolbar.setVisibility(View.VISIBLE);
    }
}
