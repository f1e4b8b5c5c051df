/*
 * Handles popup menu choices on a playlist row and takes one of two paths based on the id. For a
 * user playlist, it acts on the id through ContextMenuUtil, opens a confirmation dialog for
 * delete, or calls back into PlaylistAdapter for backup and rename. For a smart playlist, it first
 * builds the song id list from the playlist's name and then plays, queues, adds or shares those
 * ids. Both paths report the chosen action name to AnalyticsTracker, and the method always returns
 * true, so every click counts as handled.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import java.util.ArrayList;
import java.util.List;

class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PlaylistAdapter owner;
    final Long id;
    final Activity activity;
    /**
     * Supplies the name used for rename on the user path and for choosing the song list on the
     * smart path.
     */
    final PlaylistInfo playlist;
    final int position;

    PlaylistMenuItemListener(PlaylistAdapter owner, Long id, Activity activity, PlaylistInfo playlist, int position) {
        this.owner = owner;
        this.id = id;
        this.activity = activity;
        this.playlist = playlist;
        this.position = position;
    }

    @Override
    @TargetApi(16)
    public boolean onMenuItemClick(MenuItem item) {
        // str starts as "menu_share" because neither share case assigns it, so shares are still
        // tracked under that name. The default cases set it to empty so that unknown items are not
        // tracked.
        String str = "menu_share";
        // Comparing the Long with -1 unboxes it, so a null id throws a NullPointerException here.
        if (this.id != -1) {
            // a user playlist; smart playlists carry the id -1
            Context context = PiUtil.getAppContext(this.activity);
            switch (item.getItemId()) {
                case R.id.addToPlaylist:
                    ContextMenuUtil.handleIdChoice(this.activity, this.id, "playlist");
                    str = "menu_add_to_playlist";
                    break;
                case R.id.cnt_menu_add_queue:
                    ContextMenuUtil.handleContextIdChoice(context, this.id, "playlist");
                    str = "menu_add_to_queue";
                    break;
                case R.id.cnt_menu_delete:
                    // Nothing is deleted yet. Only the positive button, through
                    // ConfirmDeleteListener, deletes the playlist, and "menu_delete" is tracked
                    // when the dialog opens, whether or not the user confirms.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(R.string.confirm_delete_text);
                    builder.setMessage(R.string.perm_del_playlist);
                    builder.setCancelable(true);
                    builder.setPositiveButton(R.string.yes_text, new ConfirmDeleteListener(this));
                    builder.setNegativeButton(R.string.no_text, new CancelDialogListener(this));
                    builder.create().show();
                    str = "menu_delete";
                    break;
                case R.id.cnt_menu_play:
                    ContextMenuUtil.playIdWithFlag(this.activity, this.id, "playlist", SongsUtil.isSongsFeatureEnabled());
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("User_Playlist");
                    str = "menu_play";
                    break;
                case R.id.cnt_menu_play_next:
                    ContextMenuUtil.playForId(context, this.id, "playlist");
                    str = "menu_play_next";
                    break;
                case R.id.cnt_mnu_backup:
                    this.owner.backUpPlaylistById(this.id);
                    // The toast follows the backup call directly and does not look at any result
                    // from it.
                    Toast.makeText(this.activity, R.string.playlist_backup__single_success, Toast.LENGTH_SHORT).show();
                    str = "menu_backup_playlist";
                    break;
                case R.id.cnt_mnu_edit:
                    this.owner.showRenameDialog(this.activity, this.playlist, this.id, playlist.getPlaylistName());
                    str = "menu_edit";
                    break;
                case R.id.cnt_mnu_share:
                    ContextMenuUtil.handleLongIdChoice(this.activity, this.id, "playlist");
                    break;
                default:
                    str = "";
                    break;
            }
            // The tracking call is wrapped so that an exception from it is printed and does not
            // escape. The chosen action has already run by this point.
            try {
                if (!TextUtils.isEmpty(str)) {
                    AnalyticsTracker.getInstance().trackTrackCount(str, "playlist_user_playlist", null, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Whitespace is stripped before matching, so "Recently Added" becomes "RecentlyAdded",
            // which equals "recentlyadded" when case is ignored.
            String playlistName = this.playlist.getPlaylistName().replaceAll("\\s+", "");
            Log.d("CUSTOMCHOICE", "Custom Choice is " + playlistName);
            SmartPlaylistManager instance = SmartPlaylistManager.getInstance(this.activity.getApplicationContext());
            List songIds;
            if (playlistName.equalsIgnoreCase("recentlyadded")) {
                // The limit from preferences caps how many recently added ids are returned.
                int limit = PreferenceStore2.getInstance().getSmartPlaylistTracksLimit();
                songIds = MediaUtils.getRecentlyAddedIds(this.activity, limit);
            } else {
                // Any other name is mapped to a SmartPlaylistType by the adapter, and its tracks
                // are loaded through SmartPlaylistManager.
                SmartPlaylistType type = this.owner.toSmartPlaylistType(playlistName);
                songIds = instance.getPlaylistTracks(this.activity.getApplicationContext(), type);
            }
            // size treats a null list as empty, and only the share loop uses it.
            int size = songIds != null ? songIds.size() : 0;
            switch (item.getItemId()) {
                case R.id.addToPlaylist:
                    Intent intent = new Intent(this.activity, PlayListSelectionTest.class);
                    // The target screen receives the ids under "selectedIdList" as a string array
                    // list.
                    intent.putStringArrayListExtra("selectedIdList", new ArrayList<>(songIds));
                    this.activity.startActivity(intent);
                    str = "menu_add_to_playlist";
                    break;
                case R.id.cnt_menu_add_queue:
                    ContextMenuUtil.playAudioIds(PiUtil.getAppContext(this.activity), songIds);
                    str = "menu_add_to_queue";
                    break;
                case R.id.cnt_menu_play:
                    ContextMenuUtil.startPlayback(this.activity, songIds, false);
                    // Of the smart playlist actions, only play records the playlist as opened.
                    this.owner.logSmartPlaylistOpened(playlistName);
                    str = "menu_play";
                    break;
                case R.id.cnt_menu_play_next:
                    ContextMenuUtil.startSongList(PiUtil.getAppContext(this.activity), songIds);
                    str = "menu_play_next";
                    break;
                case R.id.cnt_mnu_share:
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        String songId = (String) songIds.get(i);
                        // Only ids that isNotNumeric rejects are looked up as local tracks; any
                        // other id is skipped.
                        if (!YoutubeUtil.isNotNumeric(songId)) {
                            Song song = MediaUtils.getTrackObjForSongId(songId, this.activity.getApplicationContext());
                            // A missing track or a null path adds nothing, so the shared list can
                            // be shorter than songIds.
                            String path = song != null ? song.getPath() : null;
                            if (path != null) {
                                arrayList.add(path);
                            }
                        }
                    }
                    // The share case does not set str, so it is tracked as "menu_share", the same
                    // as on the user path.
                    ContextMenuUtil.shareSongNames(this.activity, arrayList);
                    break;
                default:
                    str = "";
                    break;
            }
            // Unlike the user path, this tracking call is not wrapped, so an exception from it
            // leaves onMenuItemClick.
            if (!TextUtils.isEmpty(str)) {
                AnalyticsTracker.getInstance().trackTrackCount(str, "playlist_smart_playlist", null, 0);
            }
        }
        return true;
    }
}
