/*
 * Adapts playlist entries to rows and is the hub that rows, menus and callbacks call into. Rows
 * are built in onCreateViewHolder and bound in bindPlaylistView according to selection state and
 * pick mode; popup menu, rename, delete, backup and add-songs requests start here and finish in
 * small listener and callback classes that read this adapter's activity and view model. Renames
 * and deletes then update PlayListViewModel, so setPlaylistActions must run before those callbacks
 * fire. Pick mode is a static flag that each view holder reads when it is created.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistBackupManager;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.x3.paging.PagedContent;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.PlayListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter for Playlist
 */
public class PlaylistRecyclerAdapter extends SelectableAdapter implements PagedContent {
    static final String TAG = LogHelper.toLogTag("PlaylistRecyclerAdapter");
    /**
     * Filled only by setPlaylists, which clears it and copies in the given entries.
     */
    private List playlists = new ArrayList();
    Activity activity;
    /**
     * Receives row index events: every index during refresh in action mode, and it is passed on to
     * each view holder.
     */
    private ItemIndexCallback overflowListener;
    /**
     * Null until setPlaylistActions is called; the rename and delete callbacks dereference it.
     */
    PlayListViewModel playlistActions;
    /**
     * Static, so each new adapter's mode applies to every holder created afterwards, whichever
     * adapter created it.
     */
    static Boolean pickMode = false;
    /**
     * Songs added to the tapped playlist in pick mode.
     */
    List selectedSongs;

    /**
     * When null, pick mode falls back to a toast and finishing the activity.
     */
    PlaylistPickListener pickListener = null;
    private Typeface typeface = TypefaceHelper.getInstance().getRegular();


    /**
     * The mode argument overwrites the shared static pick flag.
     */
    public PlaylistRecyclerAdapter(ItemIndexCallback overflowListener, Activity activity, Boolean mode, List selectedSongs) {
        this.activity = activity;
        this.overflowListener = overflowListener;
        pickMode = mode;
        this.selectedSongs = selectedSongs;
    }

     void addSongsToPlaylist(Long playlistId, List selectedSongs) {
        // The id is sent as a string; the outcome arrives at AddSongsCallback.
        PlaylistManager.getInstance(activity.getApplicationContext()).addSongsToPlaylist(String.valueOf(playlistId), selectedSongs, new AddSongsCallback(this));
    }

    void backupPlaylist(long playlistId) {
        PlaylistBackupManager mgr = PlaylistBackupManager.getInstance(activity.getApplicationContext());
        ArrayList<String> playlistIds = new ArrayList<>();
        // A single id is wrapped in a list because the backup manager takes a list of string ids.
        playlistIds.add(String.valueOf(playlistId));
        mgr.backUpPlaylist(playlistIds);
    }

     void logSmartPlaylistOpen(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Keys are compared in lower case, so "MostPlayed" matches "mostplayed"; empty or
            // unknown names log nothing.
            switch (name.toLowerCase()) {
                case "recentlyadded":
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Recently Added");
                    break;
                case "pifavourites":
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Favourites");
                    break;
                case "mostplayed":
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Most Played");
                    break;
                case "recentlyplayed":
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Recently Played");
                    break;
            }
        }
    }

    final void deletePlaylist(String playlistId, int position) {
        // The captured position lets DeletePlaylistCallback remove the right entry on success.
        PlaylistManager.getInstance(activity.getApplicationContext()).
                deletePlaylist(playlistId, new DeletePlaylistCallback(this, position));
    }

     SmartPlaylistType toSmartPlaylistType(String name) {
        SmartPlaylistType playlistType = null;
        // "recentlyadded" is not mapped and, like any other unknown name, yields null; the menu
        // listener handles it separately. A null name would throw here.
        switch(name.toLowerCase()){
            case "recentlyplayed":
                playlistType = SmartPlaylistType.RECENTLY_PLAYED;
                break;
            case "mostplayed":
                playlistType = SmartPlaylistType.MOST_PLAYED;
                break;
            case "pifavourites":
                playlistType = SmartPlaylistType.PI_FAVOURITES;
                break;
        }

        return playlistType;
    }

    final void renamePlaylist(PlaylistInfo playlist, Long playlistId, String newName, int position) {
        // Passes the name and position to RenamePlaylistCallback so it can update the entry or
        // reopen the dialog with the rejected name.
        PlaylistManager.getInstance(activity).renamePlaylist(String.valueOf(playlistId), newName,
                new RenamePlaylistCallback(this, newName, position, playlist, playlistId));
    }


     void showRenameDialog(Activity activity, PlaylistInfo playlist, Long playlistId, String playlistName, int position) {
        LayoutInflater li = LayoutInflater.from(activity);
        View dialogview = li.inflate(R.layout.dialog_box, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(dialogview);
        TextView dialogTitle = dialogview.findViewById(R.id.textView);
        dialogTitle.setText(R.string.edit_playlist_name);
        EditText text = dialogview.findViewById(R.id.edittext);
        text.setText(playlistName);
        // Puts the cursor after the prefilled name; the name must not be null.
        text.setSelection(playlistName.length());
        text.setTextColor(Color.BLACK);
        // The length limit comes from the adapter's own activity resources and caps how many
        // characters the field accepts.
        int val = this.activity.getResources().getInteger(R.integer.playlist_name_max_length);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(val);
        text.setFilters(filterArray);
        // Not cancelable, so the dialog closes through OK, which validates via
        // RenamePlaylistDialogListener, or through Cancel.
        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.ok_capital_text,
                new RenamePlaylistDialogListener(this, text, activity, playlist, playlistId, position))
                .setNegativeButton(R.string.cancel_text, new RenameCancelListener(this));
        AlertDialog dialog1 = alertDialogBuilder.create();
        // Set on the created dialog's window before show so the keyboard opens along with the
        // dialog.
        dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog1.show();
    }

    @Override
    public void refresh() {
        // Outside action mode refresh does nothing; inside it, selections are cleared and every
        // index is reported again, e.g. 3 rows give calls for 0, 1 and 2.
        if (MainActivity.Companion.isInActionMode()) {
            this.clearSelections();
            int count = this.getItemCount();
            for (int position = 0; position < count; position++) {
                overflowListener.onIndexSelected(position);
            }
        }
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    void showPopupMenu(View view, Activity activity, PlaylistInfo playlist, int position) {

        // Popups are suppressed while action mode is active.
        if (!MainActivity.Companion.isInActionMode()) {


            final PopupMenu popupMenu = new PopupMenu(activity, view);
            Long id = playlist.getPlaylistId();
            playlist.getPlaylistName();

            // Id -1 marks a smart playlist, which gets its own menu; the same id also selects the
            // branch in PlaylistMenuItemListener.
            if (id != -1) {
                popupMenu.inflate(R.menu.menu_playlist_popup);
            } else {
                popupMenu.inflate(R.menu.menu_custom_playlist_popup);
            }
            popupMenu.setOnMenuItemClickListener(new PlaylistMenuItemListener(this, id,
                    activity, playlist, position));
            popupMenu.show();

        }


    }


    public void bindPlaylistView(PlaylistViewHolder holder, int pos) {

        // Selected rows get a fixed highlight with white text; other rows take the theme's primary
        // and text colours, so rebinding resets a row that was highlighted.
        if (this.isSelected(pos)) {
            holder.outerLayout.setBackgroundColor(Color.parseColor("#1DA1F2"));
            holder.nameView.setTextColor(Color.WHITE);

        } else {
            int color = MediaUtils.getThemeAttributeValue(activity, R.attr.colorPrimary);
            int titleColor = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorPrimary);
            holder.outerLayout.setBackgroundColor(color);
            holder.nameView.setTextColor(titleColor);
        }

        holder.nameView.setText(((PlaylistInfo) this.getItem(pos)).getPlaylistName());

        // Outside pick mode the overflow button is hidden but keeps its space while the row is
        // selected; in pick mode it is removed from the layout entirely.
        if(!pickMode) {
            holder.overflowButton.setVisibility(this.isSelected(pos) ? View.INVISIBLE : View.VISIBLE);

        } else {
            holder.overflowButton.setVisibility(View.GONE);

        }
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.name_with_overflow_layout_inner, parent, false);
        PlaylistViewHolder holder = new PlaylistViewHolder(this, activity, view, overflowListener);
        // The typeface is set once per holder at creation, not on each bind.
        holder.nameView.setTypeface(typeface);
        return holder;
    }

    public void removePlaylistAt(int position) {
          // Requires setPlaylistActions to have been called first.
          playlistActions.removePlaylist(position);
    }

    public void setPlaylists(List playlists) {
        this.playlists.clear();
        this.playlists.addAll(playlists);
    }

    public void setPlaylistActions(PlayListViewModel playlistActions) {
        this.playlistActions = playlistActions;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylistView((PlaylistViewHolder)holder, position);
    }

}
