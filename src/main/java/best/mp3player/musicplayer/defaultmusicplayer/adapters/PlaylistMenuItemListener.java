/*
 * Carries out the popup menu choice for one playlist row, split on the playlist id: any id other
 * than -1 is treated as a user playlist and acted on by id through ContextMenuUtil, while -1 marks
 * a smart playlist whose track ids are first resolved from its whitespace-free name. Rename,
 * delete and backup go back through PlaylistRecyclerAdapter, which opens dialogs and calls the
 * playlist managers. Each handled action records a case id that is then sent to AnalyticsTracker
 * under a user or smart playlist category. showPopupMenu builds one listener per popup, capturing
 * the row's position at that time.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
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
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the popup menu actions of a user playlist or a smart playlist.
 */
class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
     /**
      * Compared with -1 to choose between the user and smart playlist branches; the comparison
      * unboxes it, so it must not be null.
      */
     final Long playlistId;

     final Activity activity;

     final PlaylistInfo playlist;

     /**
      * Adapter position at popup time, passed on so that rename updates the matching entry.
      */
     final int position;

     final PlaylistRecyclerAdapter adapter;

    PlaylistMenuItemListener(
            PlaylistRecyclerAdapter adapter, Long playlistId, Activity activity, PlaylistInfo playlist, int position) {
        this.adapter = adapter;
        this.playlistId = playlistId;
        this.activity = activity;
        this.playlist = playlist;
        this.position = position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Defaults to the share case, which neither branch reassigns, so share is tracked as
        // "menu_share"; unknown items set it empty and are not tracked.
        String caseId = "menu_share";
        if(playlistId != -1) {
            // Application context used by the play-next and add-to-queue calls below; the other
            // actions use the activity itself.
            Context appContext = PiUtil.getAppContext(activity);


            switch (item.getItemId()) {

                case R.id.addToPlaylist:
                    ContextMenuUtil.handleIdChoice(activity, playlistId, "playlist");
                    caseId = "menu_add_to_playlist";
                    break;
                case R.id.cnt_menu_delete:

                    AlertDialog.Builder alertDialogBuilder;
                    // The dialog takes the device dark theme only when
                    // PlayerSettings.getLastPath() equals "AppBaseTheme_Dark"; any other value
                    // uses the default builder.
                    if (PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
                        alertDialogBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    } else {
                        alertDialogBuilder = new AlertDialog.Builder(activity);
                    }
                    // set title
                    alertDialogBuilder.setTitle(R.string.confirm_delete_text);

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(R.string.perm_del_playlist)
                            .setCancelable(true)
                            .setPositiveButton(R.string.yes_text, new DialogConfirmListener(this))
                            .setNegativeButton(R.string.no_text, new DeleteCancelListener(this));

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();

                    // The case id is recorded as soon as the dialog opens, before the user answers
                    // yes or no.
                    caseId = "menu_delete";
                    break;
                case R.id.cnt_menu_play_next:
                    ContextMenuUtil.playForId(appContext, playlistId, "playlist");
                    caseId = "menu_play_next";
                    break;
                case R.id.cnt_menu_add_queue:
                    ContextMenuUtil.handleContextIdChoice(appContext, playlistId, "playlist");

                    caseId = "menu_add_to_queue";
                    break;
                case R.id.cnt_menu_play:
                    // Plays the playlist by id, passing whether the songs feature is enabled;
                    // playing also logs a User_Playlist playback event.
                    ContextMenuUtil.playIdWithFlag(activity,  playlistId, "playlist", SongsUtil.isSongsFeatureEnabled());
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("User_Playlist");
                    caseId = "menu_play";
                    break;
                case R.id.cnt_mnu_edit:

                    caseId = "menu_edit";
                    // Rename starts with the current name prefilled; the dialog listener and
                    // RenamePlaylistCallback complete the change.
                    adapter.showRenameDialog(activity, playlist, playlistId, playlist.getPlaylistName(), position);

                    break;
                case R.id.cnt_mnu_share:


                    ContextMenuUtil.handleLongIdChoice(activity, playlistId, "playlist");
                    break;



                case R.id.cnt_mnu_backup:
                    caseId = "menu_backup_playlist";
                    // Backs up only this playlist; the toast is shown as soon as the call returns.
                    adapter.backupPlaylist(playlistId);
                    Toast.makeText(activity, R.string.playlist_backup__single_success, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    caseId = "";
                    break;
            }

            // Exceptions from tracking are caught and printed here so they do not propagate out of
            // the click handler; the smart branch below has no such guard.
            try {
                if (!TextUtils.isEmpty(caseId)) {
                    AnalyticsTracker.getInstance().trackTrackCount(caseId, "playlist_user_playlist", null, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String name = playlist.getPlaylistName();
            // Whitespace is stripped so display names become lookup keys, e.g. "Most Played"
            // becomes "MostPlayed", which the adapter then matches case-insensitively.
            name = name.replaceAll("\\s+","");
            Log.d("CUSTOMCHOICE", "Custom Choice is " + name);
            SmartPlaylistManager sMgr = SmartPlaylistManager.getInstance(activity.getApplicationContext());




            SmartPlaylistType playlistType = null;
            List playlistTracks;
            // Recently added has no SmartPlaylistType; its ids come from MediaUtils, capped by the
            // smart playlist track limit preference.
            if (name.equalsIgnoreCase("recentlyadded")) {
                int max = PreferenceStore2.getInstance().getSmartPlaylistTracksLimit();
                playlistTracks = MediaUtils.getRecentlyAddedIds(activity, max);
            } else {
                // Names the adapter does not recognise give a null type, which is passed to the
                // manager as is.
                playlistType = adapter.toSmartPlaylistType(name);
                playlistTracks = sMgr.getPlaylistTracks(activity.getApplicationContext(),playlistType);
            }
            // Size stays 0 when no track list came back, so the share loop below then does
            // nothing.
            int size = 0;
            if(playlistTracks != null){
                size = playlistTracks.size();
            }

            switch (item.getItemId()) {
                case R.id.cnt_menu_play_next:
                    // Unlike the user branch, these actions work on the resolved track id list
                    // rather than on a playlist id.
                    ContextMenuUtil.startSongList(PiUtil.getAppContext(activity), playlistTracks);
                    caseId = "menu_play_next";
                    break;
                case R.id.cnt_menu_add_queue:
                    ContextMenuUtil.playAudioIds(PiUtil.getAppContext(activity), playlistTracks);
                    caseId = "menu_add_to_queue";
                    break;
                case R.id.cnt_menu_play:

                        ContextMenuUtil.startPlayback(activity, playlistTracks, false);
                        // The whitespace-free name is logged, e.g. "RecentlyAdded" lower-cases to
                        // "recentlyadded" and is reported as "Recently Added".
                        adapter.logSmartPlaylistOpen(name);
                        caseId = "menu_play";
                    break;

                case R.id.addToPlaylist:

                    Intent addToPlayListIntent = new Intent(activity, PlayListSelectionTest.class);
                    // The ids are copied into a new list and handed to the selection screen under
                    // the "selectedIdList" extra.
                    addToPlayListIntent.putStringArrayListExtra("selectedIdList", new ArrayList<>(playlistTracks));
                    activity.startActivity(addToPlayListIntent);
                    caseId = "menu_add_to_playlist";
                    break;

                case R.id.cnt_mnu_share:

                    ArrayList<String> youTubeUrlList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        // Track ids are expected to be Strings. Only numeric ids are looked up,
                        // and tracks that are missing or have a null path are skipped.
                        String songId = (String) playlistTracks.get(i);
                        if (!YoutubeUtil.isNotNumeric(songId)) {
                            Song mTrack = MediaUtils.getTrackObjForSongId(songId, activity.getApplicationContext());
                            String url = null;
                            if(mTrack != null){
                                url = mTrack.getPath();
                            }
                            if (url != null) {
                                youTubeUrlList.add(url);
                            }
                        }
                    }
                    // The collected paths, possibly an empty list, go to the share helper.
                    ContextMenuUtil.shareSongNames(activity, youTubeUrlList);


                    break;
                default:
                    caseId = "";
                    break;
            }

            // Smart playlist actions are tracked under their own category.
            if (!TextUtils.isEmpty(caseId)) {
                AnalyticsTracker.getInstance().trackTrackCount(caseId, "playlist_smart_playlist", null, 0);
            }

        }



        // Reports the click as handled in every case, including items that fell to the default
        // branch.
        return true;
    }
}
