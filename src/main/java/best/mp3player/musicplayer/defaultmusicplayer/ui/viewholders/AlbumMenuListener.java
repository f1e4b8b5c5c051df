/*
 * Handles taps on an album row's popup menu. Each item ID goes to a ContextMenuUtil action, to a
 * confirmed DeleteHelper delete, or to the edit screen, using the album ID and the kind "album",
 * and sets an analytics event name. After the switch, one tracking call is made under the "albums"
 * category if a name was set. The delete case passes an AlbumDeleteCallback, which later reads
 * this listener's owner, position and activity.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.EditInfoActivity;

import java.util.ArrayList;

class AlbumMenuListener implements PopupMenu.OnMenuItemClickListener {
    final AlbumViewHolder owner;
    final Activity activity;
    final Long albumId;
    /**
     * Adapter position captured when the popup was shown and not read again on click; the delete
     * callback toggles selection at this value.
     */
    final int position;

    AlbumMenuListener(AlbumViewHolder owner, Activity activity, Long albumId, int position) {
        this.owner = owner;
        this.activity = activity;
        this.albumId = albumId;
        this.position = position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final Context context = PiUtil.getAppContext(activity);
        // Stays empty for an item ID that is not in the switch, so tracking below is skipped for
        // it.
        String track_online = "";

        switch (item.getItemId()) {
            case R.id.addToPlaylist:
                ContextMenuUtil.handleIdChoice(activity, albumId, "album");
                track_online = "menu_add_to_playlist";
                break;
            case R.id.cnt_menu_play_next:
                ContextMenuUtil.playForId(context, albumId, "album");
                track_online = "menu_play_next";
                break;
            case R.id.cnt_menu_play:
                ContextMenuUtil.playIdWithFlag(activity, albumId, "album", SongsUtil.isSongsFeatureEnabled());
                track_online = "menu_play";
                break;
            case R.id.cnt_menu_add_queue:
                ContextMenuUtil.handleContextIdChoice(context, albumId, "album");
                track_online = "menu_add_to_queue";
                break;
            case R.id.cnt_menu_delete: {
                DeleteHelper deletehelp = new DeleteHelper(activity);
                ArrayList todel = new ArrayList();
                // The list holds the ID as a string, for example album ID 42 becomes "42".
                todel.add(String.valueOf(albumId));
                // Nothing is deleted until the user confirms the question, and the callback acts
                // only when some IDs were deleted.
                deletehelp.deleteWithConfirm("album", todel, activity.getString(R.string.delete_album_question), new AlbumDeleteCallback(this));
                track_online = "menu_delete";
                break;
            }
            case R.id.cnt_mnu_share:
                ContextMenuUtil.handleLongIdChoice(activity, albumId, "album");
                track_online = "menu_share";
                break;
            // Edit opens EditInfoActivity's album mode for this album.
            case R.id.cnt_mnu_edit:
                Intent editIntent = new Intent(activity, EditInfoActivity.class);
                // Put as a primitive long, so a null albumId would throw here when it is unboxed.
                editIntent.putExtra("editAlbumId", albumId.longValue());
                editIntent.putExtra("editAlbumName", owner.album.getTitle());
                activity.startActivity(editIntent);
                MediaUtils.currentActivity = activity;
                track_online = "menu_edit";
                break;
        }
        // A tracking exception is printed and swallowed, so it never escapes the menu callback;
        // the chosen action has already run by this point.
        try {
            if (!TextUtils.isEmpty(track_online))
                AnalyticsTracker.getInstance().trackTrackCount(track_online, "albums", "local", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every item click is reported as handled.
        return true;
    }
}
