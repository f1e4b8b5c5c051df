/*
 * Handles a tap on an entry in a track row's overflow menu, using the song, identifier and adapter
 * position captured when the menu was built. Each entry starts an activity, calls a context-menu
 * helper or opens the delete confirmation, and records an action name. After the switch, any
 * non-empty action name is sent to analytics, and exceptions from that call are caught and printed
 * so they do not escape the click handler. True is returned for every item, including unrecognised
 * ones.
 */
package best.mp3player.musicplayer.defaultmusicplayer.tracklist.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.EditInfoActivity;

import java.util.ArrayList;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final TrackViewHolder holder;

    final Activity activity;

    /**
     * Adapter position at the time the menu opened. Delete hands it back to the holder to remove
     * that row.
     */
    final int position;

    /**
     * One-element list with this song's identifier, used by play next, add to queue, add to
     * playlist and delete.
     */
    final ArrayList songIds;

    final String songName;

    final String editSongId;

    /**
     * The row's song, whose path is shared and which is passed to the ringtone dialog.
     */
    final Song callback;

    MenuItemClickListener(
            TrackViewHolder holder
            , Activity activity
            , int position
            , ArrayList songIds
            , String songName
            , String editSongId
            , Song callback) {
        this.holder = holder;
        this.activity = activity;
        this.position = position;
        this.songIds = songIds;
        this.songName = songName;
        this.editSongId = editSongId;
        this.callback = callback;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stays empty for items that match no case, so nothing is tracked for them.
        String analyticsAction = "";
        Context appContext = PiUtil.getAppContext(activity);
        switch (item.getItemId()) {

            case R.id.cnt_mnu_edit:
                Intent editSongIntent = new Intent(
                        activity
                        , EditInfoActivity.class);
                editSongIntent.putExtra("editSongId", editSongId);
                activity.startActivity(editSongIntent);
                MediaUtils.currentActivity = activity;
                analyticsAction = "menu_edit";

                break;
            case R.id.cnt_menu_play:
                // Plays the whole current id list starting at this song's place in it, as a tap on
                // the row does, not only this song.
                ContextMenuUtil.playSongsAt(activity,
                        SelectionState.getCurrentIds(), SelectionState.getCurrentIds().indexOf(editSongId)
                        , SongsUtil.isSongsFeatureEnabled()
                );
                analyticsAction = "menu_play";
                break;

            case R.id.cnt_menu_play_next:
                ContextMenuUtil.runSongList(appContext, songIds);
                analyticsAction = "menu_play_next";
                break;
            case R.id.cnt_menu_add_queue:
                ContextMenuUtil.playSongIds(appContext, songIds);
                analyticsAction = "menu_add_to_queue";
                break;

            case R.id.cnt_mnu_share:
                // Sharing takes a list, here holding only this song's file path.
                ArrayList songGenre = new ArrayList();
                songGenre.add(callback.getPath());
                ContextMenuUtil.shareSongNames(activity, songGenre);
                analyticsAction = "menu_share";
                break;

            case R.id.addToPlaylist:

                // The playlist picker receives both the song title and the one-element id list.
                Intent mIntent = new Intent(activity, PlayListSelectionTest.class);
                mIntent.putExtra("songName", songName);
                mIntent.putExtra("selectedIdList", songIds);
                activity.startActivity(mIntent);
                analyticsAction = "menu_add_to_playlist";

                break;
            case R.id.cnt_set_ringtone:
                MediaUtils
                        .showSetRingtoneDialog(callback, activity);
                analyticsAction = "menu_setas_ringtone";

                break;
            // The helper asks for confirmation first. DeleteCallback removes the row only when it
            // gets a non-empty result list.
            case R.id.cnt_menu_delete:
                new DeleteHelper(
                        activity
                )
                        .deleteWithConfirm(
                                "track"
                                , songIds
                                , activity.getString(R.string.delete_single_song_toast)
                                , new DeleteCallback(this)
                        );
                analyticsAction = "menu_delete";
                break;

        }

        // Analytics failures are printed and swallowed, so the menu action that already ran is not
        // affected.
        try {
            if (!TextUtils.isEmpty(analyticsAction)) {

                AnalyticsTracker.getInstance().trackTrackCount(analyticsAction,
                        "tracks", "local", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marks the click as handled whichever item was chosen.
        return true;
    }
}
