/*
 * Popup menu handler for one song row. Each menu id runs its action on the selected ids, the row
 * position or the single Song passed in, and sets a tracking name. After the switch, a non-empty
 * name is reported to AnalyticsTracker with the category key of the adapter. Unknown ids run
 * nothing and report nothing, and the click is always reported as handled.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongCategoryKeys;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.EditInfoActivity;

import java.util.ArrayList;

class SongMenuListener implements PopupMenu.OnMenuItemClickListener {
    final RingtoneListAdapter adapter;
    final Activity activity;
    /**
     * Index into adapter.songIds used by the play item; it must be valid there, since get throws
     * otherwise.
     */
    final int position;
    /**
     * Song ids that the queue, play-next, playlist and delete items act on.
     */
    final ArrayList selectedIds;
    final String songName;
    final String songId;
    final Song track;

    SongMenuListener(RingtoneListAdapter adapter, Activity activity, int adapterPosition, ArrayList selectedIds, String name, String songId, Song track) {
        this.adapter = adapter;
        this.activity = activity;
        this.position = adapterPosition;
        this.selectedIds = selectedIds;
        this.songName = name;
        this.songId = songId;
        this.track = track;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        Context context = PiUtil.getAppContext(activity);
        // Stays empty when no case matches, which skips the analytics call below.
        String trackingName = "";
        switch (menuItem.getItemId()) {
            case R.id.cnt_menu_add_queue:
                ContextMenuUtil.playSongIds(context, selectedIds);
                trackingName = "menu_add_to_queue";
                break;
            case R.id.cnt_menu_play_next:

                ContextMenuUtil.runSongList(context, selectedIds);
                trackingName = "menu_play_next";
                break;
            case R.id.cnt_menu_play:
                // Plays the adapter's whole id list starting at position, then marks the id at
                // that index as now playing.
                ContextMenuUtil.playSongsAt(activity, adapter.songIds, position, SongsUtil.isSongsFeatureEnabled());
                adapter.updateNowPlaying((String) adapter.songIds.get(position));
                trackingName = "menu_play";
                break;
            case R.id.addToPlaylist:
                Intent intt = new Intent(activity, PlayListSelectionTest.class);
                intt.putExtra("songName", songName);
                // The id list travels as a Serializable extra alongside the song name for the
                // playlist picker.
                intt.putExtra("selectedIdList", selectedIds);
                activity.startActivity(intt);

                trackingName = "menu_add_to_playlist";
                break;
            // Deletion goes through a confirmation with the single-song toast text, and
            // SongDeleteCallback receives this listener.
            case R.id.cnt_menu_delete:
                (new DeleteHelper(activity)).deleteWithConfirm("track", selectedIds, activity.getString(R.string.delete_single_song_toast), new SongDeleteCallback(this));
                trackingName = "menu_delete";
                break;
            case R.id.cnt_set_ringtone:
                MediaUtils.showSetRingtoneDialog(track, activity);
                trackingName = "menu_setas_ringtone";
                break;


            // The editor gets only the song id, under the editSongId extra.
            case R.id.cnt_mnu_edit:
                Intent intent = new Intent(activity, EditInfoActivity.class);
                intent.putExtra("editSongId", songId);
                activity.startActivity(intent);
                MediaUtils.currentActivity = activity;
                trackingName = "menu_edit";

                break;
            case R.id.cnt_mnu_share:

                ArrayList<String> nameList = new ArrayList<>();
                // The share list holds getPath(), the same value TrackViewHolder sends to the
                // editor as the file path.
                nameList.add(track.getPath());
                ContextMenuUtil.shareSongNames(activity, nameList);
                trackingName = "menu_share";
                break;
        }
        // Analytics failures are caught and printed, so they never stop the menu click from being
        // reported as handled.
        try {
            if (!TextUtils.isEmpty(trackingName)) {
                AnalyticsTracker.getInstance().trackTrackCount(trackingName, SongCategoryKeys.getCategorySongsKey(adapter.category), "local", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
