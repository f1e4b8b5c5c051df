/*
 * Handles a tap in the artist overflow popup by forwarding the stored id, with the type string
 * "artist" on every forwarded call, to ContextMenuUtil or DeleteHelper, and then recording an
 * analytics event. The switch picks one action and one event name per menu id; ids it does not
 * list give an empty event name, which skips tracking. The edit item only records its event.
 * Delete goes through a confirmation dialog whose outcome reaches ArtistDeleteCallback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;

import java.util.ArrayList;

class ArtistMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final ArtistAdapter adapter;
    final Activity activity;
    final Long artistId;
    final int position;

    ArtistMenuClickListener(final ArtistAdapter adapter, final Activity activity, final Long artistId, final int position) {
        this.adapter = adapter;
        this.activity = activity;
        this.artistId = artistId;
        this.position = position;
    }

    /**
     * TargetApi only silences lint's API-level check for this method; it adds no check at run
     * time.
     */
    @TargetApi(16)
    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        // Play-next and add-to-queue receive this application context, while share, play, delete
        // and add-to-playlist receive the activity itself.
        final Context appContext = PiUtil.getAppContext(this.activity);
        String event;
        switch (menuItem.getItemId()) {
            default: {
                event = "";
                break;
            }
            case R.id.cnt_mnu_edit: {
                event = "menu_edit";
                break;
            }
            case R.id.cnt_mnu_share: {
                ContextMenuUtil.handleLongIdChoice(this.activity, this.artistId, "artist");
                event = "menu_share";
                break;
            }
            case R.id.cnt_menu_play_next: {
                ContextMenuUtil.playForId(appContext, this.artistId, "artist");
                event = "menu_play_next";
                break;
            }
            case R.id.cnt_menu_play: {
                // The last argument is read from SongsUtil.isSongsFeatureEnabled() at click time,
                // not when the menu was built.
                ContextMenuUtil.playIdWithFlag(this.activity, this.artistId, "artist", SongsUtil.isSongsFeatureEnabled());
                event = "menu_play";
                break;
            }
            case R.id.cnt_menu_delete: {
                final DeleteHelper deleteHelper = new DeleteHelper(this.activity);
                // DeleteHelper takes a list of id strings; here it holds one entry, e.g. id 42
                // becomes ["42"].
                final ArrayList<String> list = new ArrayList<String>();
                list.add(String.valueOf(this.artistId));
                deleteHelper.deleteWithConfirm("artist", list, this.activity.getString(R.string.delete_artist_question), new ArtistDeleteCallback(this));
                event = "menu_delete";
                break;
            }
            case R.id.cnt_menu_add_queue: {
                ContextMenuUtil.handleContextIdChoice(appContext, this.artistId, "artist");
                event = "menu_add_to_queue";
                break;
            }
            case R.id.addToPlaylist: {
                ContextMenuUtil.handleIdChoice(this.activity, this.artistId, "artist");
                event = "menu_add_to_playlist";
                break;
            }
        }
        // Tracking errors are caught and printed so that an analytics failure cannot propagate out
        // of the click; the menu action above has already run by this point.
        try {
            if (!TextUtils.isEmpty(event)) {
                AnalyticsTracker.getInstance().trackTrackCount(event, "local_search", "local", 0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returning true marks every click as consumed, including ids the switch does not
        // recognise.
        return true;
    }
}
