/*
 * Acts on a choice from a track's popup menu, using the song data captured when the menu was
 * built. Each case starts an activity or calls a helper, then sets an analytics category. After
 * the switch, a non-empty category is sent to AnalyticsTracker with the "local_search" and "local"
 * labels. Deletion goes through DeleteHelper's confirmation, and SongDeleteCallback reads this
 * listener's position and songId to update the list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.EditInfoActivity;

import java.util.ArrayList;

class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final Activity activity;
    final TrackAdapter trackAdapter;
    final int position;
    final String songId;
    /**
     * Ids handed to the playlist picker, the delete helper and the queue helpers.
     */
    final ArrayList selectedIds;
    final Song song;
    final String songName;

    SongMenuItemListener(TrackAdapter trackAdapter, Activity activity, int position,
                         ArrayList selectedIds, String songName, String songId, Song song) {
        this.trackAdapter = trackAdapter;
        this.activity = activity;
        this.position = position;
        this.selectedIds = selectedIds;
        this.songName = songName;
        this.songId = songId;
        this.song = song;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Application context from PiUtil, used only by the add-to-queue and play-next cases.
        Context ctx = PiUtil.getAppContext(activity);
        String category;
        switch (item.getItemId()) {
            case R.id.addToPlaylist:
                Intent intent = new Intent(activity, PlayListSelectionTest.class);
                intent.putExtra("songName", songName);
                intent.putExtra("selectedIdList", selectedIds);
                activity.startActivity(intent);
                category = "menu_add_to_playlist";
                break;
            case R.id.cnt_mnu_edit:
                Intent editIntent = new Intent(activity, EditInfoActivity.class);
                editIntent.putExtra("editSongId", songId);
                activity.startActivity(editIntent);
                MediaUtils.currentActivity = activity;
                category = "menu_edit";
                break;
            case R.id.cnt_set_ringtone:
                MediaUtils.showSetRingtoneDialog(song, activity);
                category = "menu_setas_ringtone";
                break;
            case R.id.cnt_mnu_share:
                // Sharing takes a list of paths, so the one song's path is wrapped in a list.
                ArrayList paths = new ArrayList();
                paths.add(song.getPath());
                ContextMenuUtil
                        .shareSongNames(activity, paths);
                category = "menu_share";
                break;
            case R.id.cnt_menu_delete:
                // Deletion asks for confirmation first; SongDeleteCallback changes the list only
                // when the result is non-empty.
                new DeleteHelper(activity).deleteWithConfirm(
                        "track", selectedIds,
                        activity.getString(R.string.delete_single_song_toast),
                        new SongDeleteCallback(this));
                category = "menu_delete";
                break;
            case R.id.cnt_menu_add_queue:
                ContextMenuUtil.playSongIds(ctx, selectedIds);
                category = "menu_add_to_queue";
                break;
            case R.id.cnt_menu_play_next:
                ContextMenuUtil.runSongList(ctx, selectedIds);
                category = "menu_play_next";
                break;
            case R.id.cnt_menu_play:
                // Play uses trackAdapter.selectedItems and the row position rather than
                // selectedIds.
                ContextMenuUtil.playSongsAt(activity,
                        trackAdapter.selectedItems, position, SongsUtil.isSongsFeatureEnabled());
                category = "menu_play";
                break;
            default:
                // Unknown item ids leave an empty category, which the check below skips.
                category = "";
                break;
        }

        // Analytics errors are printed and not rethrown, so the menu choice still counts as
        // handled.
        try {
            if (!TextUtils.isEmpty(category)) {
                AnalyticsTracker.getInstance().trackTrackCount(category,
                        "local_search", "local", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true for every item id, including unknown ones.
        return true;
    }
}
