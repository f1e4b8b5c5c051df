/*
 * Handles an album's popup menu. Each known item id triggers a ContextMenuUtil action, a delete
 * confirmation, or the EditInfoActivity editor for the album id, and picks an analytics event
 * name. Deletion goes through DeleteHelper with a DeleteAlbumCallback that later reads this
 * listener's outer, position and activity to update the list. The event name is tracked only when
 * non-empty, and every click is reported as handled.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.EditInfoActivity;

import java.util.ArrayList;

class AlbumMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final Activity activity;
    /**
     * The album id is unboxed with longValue when editing, so a null id throws
     * NullPointerException on that path.
     */
    final Long albumId;
    final AlbumAdapter outer;
    /**
     * The position is read both by the edit branch for the title and by DeleteAlbumCallback to
     * remove the row.
     */
    final int position;

    AlbumMenuItemListener(AlbumAdapter albumAdapter, Activity activity, Long l, int i) {
        this.outer = albumAdapter;
        this.activity = activity;
        this.albumId = l;
        this.position = i;
    }

    @TargetApi(16)
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        String str;
        // The application context is used only for add-to-queue; every other action receives the
        // activity.
        Context appContext = PiUtil.getAppContext(activity);
        switch (menuItem.getItemId()) {
            case R.id.addToPlaylist:
                ContextMenuUtil.handleIdChoice(activity, albumId, "album");
                str = "menu_add_to_playlist";
                break;
            case R.id.cnt_menu_add_queue:
                ContextMenuUtil.handleContextIdChoice(appContext, albumId, "album");
                str = "menu_add_to_queue";
                break;
            case R.id.cnt_menu_delete:
                DeleteHelper deleteHelper = new DeleteHelper(activity);
                // The delete call takes a list of string ids, so the one album id is wrapped as a
                // single entry of its decimal text, e.g. 42 becomes "42".
                ArrayList arrayList = new ArrayList();
                arrayList.add(String.valueOf(albumId));
                // DeleteAlbumCallback receives this listener so that, once deletion reports
                // results, it can remove the row at position and trigger a refresh.
                deleteHelper.deleteWithConfirm("album", arrayList, activity.getString(R.string.delete_album_question), new DeleteAlbumCallback(this));
                str = "menu_delete";
                break;
            case R.id.cnt_menu_play:
                ContextMenuUtil.playIdWithFlag(activity, albumId, "album", SongsUtil.isSongsFeatureEnabled());
                str = "menu_play";
                break;
            case R.id.cnt_menu_play_next:
                ContextMenuUtil.playForId(activity, albumId, "album");
                str = "menu_play_next";
                break;
            // Edit and share are matched in a nested switch. Edit opens EditInfoActivity's album
            // mode, and any other item gives an empty name.
            default:
                switch (menuItem.getItemId()) {
                    case R.id.cnt_mnu_edit:
                        Intent editIntent = new Intent(activity, EditInfoActivity.class);
                        editIntent.putExtra("editAlbumId", albumId.longValue());
                        // The title comes from the list entry at position, not from albumId, so
                        // position must still point at this album.
                        editIntent.putExtra("editAlbumName", ((LocalSong) outer.albums.get(position)).getTitle());
                        activity.startActivity(editIntent);
                        MediaUtils.currentActivity = activity;
                        str = "menu_edit";
                        break;
                    case R.id.cnt_mnu_share:
                        ContextMenuUtil.handleLongIdChoice(activity, albumId, "album");
                        str = "menu_share";
                        break;
                    default:
                        // Unmatched ids leave the name empty, which skips tracking below.
                        str = "";
                        break;
                }
        }
        // Exceptions from tracking are caught and printed, so an analytics failure cannot keep the
        // method from returning true.
        try {
            if (!TextUtils.isEmpty(str)) {
                // Every action is logged with the same category "local_search", source "local" and
                // count 0; only the event name differs.
                AnalyticsTracker.getInstance().trackTrackCount(str, "local_search", "local", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true for every item, unmatched ones included, marks the click as consumed.
        return true;
    }
}
