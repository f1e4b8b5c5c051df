/*
 * Handles a now-playing row's popup menu. Queue actions go through ContextMenuUtil while the
 * adapter's items and displayedItems are patched to match. Other items delete through
 * DeleteHelper, open the editor or playlist picker, share, or open the ringtone dialog. It works
 * on one song, its row position, an id list and a song id, all captured at construction. After the
 * action it records an analytics event named for that action, tagged local or youtube by the
 * source's type.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.EditInfoActivity;

import java.util.ArrayList;

class TrackActionMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Adapter whose items, displayedItems and queueChanged flag the queue actions change, and
     * whose removeDuplicateTracks DeleteSongCallback calls.
     */
    final NowPlayingRecyclerAdapter parent;

    final Activity activity;
    final SongMetaData source;
    /**
     * Row position, used as the start index for Play and by DeleteSongCallback to drop the row.
     */
    final int position;
    /**
     * Ids handed to the add-to-queue, play-next, delete and add-to-playlist actions.
     */
    final ArrayList selectedIds;
    /**
     * Sent to EditInfoActivity as editSongId, and removed from the selection after a delete.
     */
    final String songId;

    TrackActionMenuListener(NowPlayingRecyclerAdapter owner, Activity activity2, SongMetaData song, int pos, ArrayList selected, String songIdValue) {
        this.parent = owner;
        this.activity = activity2;
        this.source = song;
        this.position = pos;
        this.selectedIds = selected;
        this.songId = songIdValue;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stays empty for unmatched ids, which skips the analytics call below.
        String action = "";

        Context context = PiUtil.getAppContext(activity);

        // Any type other than Song or YoutubeMetaData gets an empty source label.
        String sourceName = this.source instanceof Song ? "local" : this.source instanceof YoutubeMetaData ? "youtube" :  "";

        int id = item.getItemId();
        if (id != R.id.addToPlaylist) {
            switch (id) {
                case R.id.cnt_menu_add_queue:
                    ContextMenuUtil.playSongIds(context, this.selectedIds);
                    this.parent.queueChanged = false;
                    // Appends at the end of both lists so the row shows last without a reload.
                    this.parent.items.add(this.parent.items.size(), this.source);
                    this.parent.displayedItems.add(this.parent.displayedItems.size(), this.source);
                    this.parent.notifyDataSetChanged();
                    action = "menu_add_to_queue";
                    break;
                case R.id.cnt_menu_delete:
                    // Row and selection updates are left to DeleteSongCallback and happen only
                    // when it receives a non-empty result.
                    new DeleteHelper(this.activity)
                            .deleteWithConfirm("track", this.selectedIds,
                                    this.activity.getString(R.string.delete_single_song_toast), new DeleteSongCallback(this));
                    action = "menu_delete";
                    break;
                case R.id.cnt_menu_play:
                    // Plays a new list holding the current queue's songs, starting at this row's
                    // position, then closes the activity.
                    ArrayList cloned = new ArrayList(PlaybackQueue.getInstance().getSongs());
                    ContextMenuUtil.playSongsAtIndexInContext(
                            this.activity.getApplicationContext(),
                            cloned,
                            this.position,
                            SongsUtil.isSongsFeatureEnabled());
                    this.parent.queueChanged = false;
                    this.activity.finish();
                    action = "menu_play";
                    break;
                case R.id.cnt_menu_play_next:
                    ContextMenuUtil.runSongList(context, this.selectedIds);
                    this.parent.queueChanged = false;
                    // Inserts right after the queue's current position; for example, at position 3
                    // the song goes to index 4 in both lists. List.add throws
                    // IndexOutOfBoundsException if that index exceeds a list's size.
                    this.parent.items.add(PlaybackQueue.getInstance().getPosition() + 1, this.source);
                    this.parent.displayedItems
                            .add(PlaybackQueue.getInstance().getPosition() + 1, this.source);
                    this.parent.notifyDataSetChanged();
                    action = "menu_play_next";
                    break;
                default:
                    // Edit, share and ringtone are matched in this nested switch; any other id
                    // leaves action empty.
                    switch (id) {
                        case R.id.cnt_mnu_edit:
                            Intent intent = new Intent(this.activity, EditInfoActivity.class);
                            intent.putExtra("editSongId", this.songId);
                            this.activity.startActivity(intent);
                            // Stores the activity in MediaUtils.currentActivity after the editor
                            // is launched.
                            MediaUtils.currentActivity = this.activity;
                            action = "menu_edit";
                            break;
                        case R.id.cnt_mnu_share:
                            // Shares a Song by its file path and a YouTube item by its video id.
                            // Other types share nothing but still log menu_share.
                            if (this.source instanceof Song) {
                                Song song = (Song) this.source;
                                ArrayList paths = new ArrayList<>();
                                paths.add(song.getPath());
                                ContextMenuUtil.shareSongNames(this.activity, paths);
                            } else if (this.source instanceof YoutubeMetaData) {
                                YoutubeMetaData ytSong = (YoutubeMetaData) this.source;

                                YoutubeUtil.shareYoutubeVideo(this.activity, ytSong.getVideoId());
                            }
                            action = "menu_share";
                            break;
                        case R.id.cnt_set_ringtone:
                            // Only local songs reach the ringtone dialog, but a YouTube item still
                            // logs menu_setas_ringtone.
                            if (this.source instanceof Song) {
                                MediaUtils.showSetRingtoneDialog((Song) this.source, this.activity);
                            }
                            action = "menu_setas_ringtone";
                            break;
                    }
                    break;
            }
        } else {
            // Add to playlist is handled outside the switch and sends selectedIds as the
            // selectedIdList extra.
            Intent playlistIntent = new Intent(this.activity, PlayListSelectionTest.class);
            playlistIntent.putExtra("selectedIdList", this.selectedIds);
            this.activity.startActivity(playlistIntent);
            action = "menu_add_to_playlist";
        }

        // Analytics errors are caught and printed so the click still returns true.
        try {
            if (!TextUtils.isEmpty(action)) {
                AnalyticsTracker.getInstance().trackTrackCount(action, "now_playling_list", sourceName, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
