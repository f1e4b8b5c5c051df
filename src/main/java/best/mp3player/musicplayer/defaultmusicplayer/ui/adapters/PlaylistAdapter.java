/*
 * Backs a RecyclerView of playlists. onCreateViewHolder builds PlaylistViewHolder2 rows, bindRow
 * paints them by selection state and position parity, and the holders and listener classes call
 * back into this adapter for playlist work. Adding songs, renaming and deleting go to the
 * PlaylistManager singleton and backups to PlaylistBackupManager, each with a callback object
 * built around this adapter. pickMode is static, so the value given to the latest constructor is
 * what every holder and bindRow read. A playlist id of -1 selects the custom popup menu and, in
 * the holder, disables long press and the default tap.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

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
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistBackupManager;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends SelectableAdapter {

    static final String TAG = LogHelper.toLogTag("PlaylistRecyclerAdapter");
    /**
     * Holds PlaylistInfo entries: bindRow and the holders cast each element, and removeItem
     * shrinks the list in place.
     */
    List items;
    Activity activity;
    /**
     * Song ids that a pick-mode tap adds to the chosen playlist.
     */
    List songIds;
    /**
     * When set, a pick-mode tap reports the chosen playlist id and name here instead of showing a
     * toast and finishing the activity.
     */
    TwoStringCallback callback = null;
    Typeface typeface = TypefaceHelper.getInstance().getRegular();
    /**
     * Handed to every holder; holders built in pick mode do not keep it.
     */
    private ItemIndexCallback listener;
    // true while the list is used to pick a playlist for the given songs
    static Boolean pickMode = false;

    /**
     * Overwrites the static pickMode, so onClick and onLongClick of every existing holder follow
     * the new value too.
     */
    public PlaylistAdapter(ItemIndexCallback listener, List items, Activity activity, Boolean pickMode, List songIds) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        PlaylistAdapter.pickMode = pickMode;
        this.songIds = songIds;
    }

    /**
     * Converts the id to a String for PlaylistManager and passes a PlaylistAddCallback bound to
     * this adapter to receive the outcome.
     */
    final void addSongsToPlaylist(Long playlistId, List songIds) {
        PlaylistManager.getInstance(activity.getApplicationContext())
                .addSongsToPlaylist(String.valueOf(playlistId), songIds,
                        new PlaylistAddCallback(this));
    }

    final void backUpPlaylistById(long playlistId) {
        // backUpPlaylist takes a list of string ids, so the single id is wrapped in a one-element
        // list.
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(playlistId));
        PlaylistBackupManager.getInstance(activity.getApplicationContext())
                .backUpPlaylist(ids);
    }

    /**
     * Maps lowercase keys to display labels for analytics: "MostPlayed" lowercases to "mostplayed"
     * and logs "Most Played". Null, empty and unlisted names log nothing.
     */
    final void logSmartPlaylistOpened(String name) {
        if (!TextUtils.isEmpty(name)) {
            switch (name.toLowerCase()) {
                case "mostplayed":
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Most Played");
                    break;
                case "recentlyadded":
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Recently Added");
                    break;
                case "recentlyplayed":
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Recently Played");
                    break;
                case "pifavourites":
                    FirebaseAnalyticsLogger.getInstance().logPlaylistPlaying("Favourites");
                    break;
            }
        }
    }

    /**
     * pos is carried into DeletePlaylistCallback together with this adapter; the list itself is
     * not changed here.
     */
    final void deletePlaylistAt(String playlistId, int pos) {
        PlaylistManager.getInstance(activity.getApplicationContext())
                .deletePlaylist(playlistId, new DeletePlaylistCallback(this, pos));
    }

    /**
     * The name must be non-null because it is lowercased first. "recentlyadded" and any unlisted
     * name return null.
     */
    final SmartPlaylistType toSmartPlaylistType(String name) {
        switch (name.toLowerCase()) {
            case "mostplayed":
                return SmartPlaylistType.MOST_PLAYED;
            case "recentlyplayed":
                return SmartPlaylistType.RECENTLY_PLAYED;
            case "pifavourites":
                return SmartPlaylistType.PI_FAVOURITES;
        }
        return null;
    }

    final void renameLocalPlaylist(PlaylistInfo playlist, Long playlistId, String name) {
        PlaylistManager.getInstance(activity)
                .renamePlaylist(String.valueOf(playlistId), name,
                        new PlaylistRenameCallback(this, playlist, playlistId, name));
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, only by its buttons. The length
     * cap comes from the playlist_name_max_length resource, read through the adapter's own
     * activity rather than the parameter.
     */
    final void showRenameDialog(Activity activity, PlaylistInfo playlist, Long playlistId, String name) {

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_box, null);
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(activity);
        alertbuilder.setView(view);
        TextView title = view.findViewById(R.id.textView);
        title.setText(R.string.edit_playlist_name);
        EditText editText = view.findViewById(R.id.edittext);
        editText.setText(name);
        int max_length = this.activity.getResources().getInteger(R.integer.playlist_name_max_length);

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length)});
        alertbuilder.setCancelable(false)
                .setPositiveButton(R.string.ok_capital_text, new PlaylistNameConfirmListener(this, editText, activity, playlist,
                        playlistId))
                .setNegativeButton(R.string.cancel_text, new CancelDeleteListener(this));

        AlertDialog alertDialog = alertbuilder.create();
        // Asks for the keyboard before show() so that it opens together with the dialog.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.show();
    }

    void showPlaylistMenu(View view, final Activity activity, PlaylistInfo playlist) {
        // No menu appears while the main screen's selection mode is active.
        if (!(MainActivity.Companion.isSelectionModeActive())) {
            PopupMenu popupMenu = new PopupMenu(activity, view);
            // indexOf returns -1 when the playlist is no longer in items.
            int position = items.indexOf(playlist);
            Long playlistId = playlist.getPlaylistId();
            String playlistName = playlist.getPlaylistName();

            // Id -1 gets the custom-playlist menu; every other id gets the regular playlist menu.
            if (!playlistId.equals(-1L)) {
                popupMenu.inflate(R.menu.menu_playlist_popup);
            } else {
                popupMenu.inflate(R.menu.menu_custom_playlist_popup);
            }

            popupMenu.setOnMenuItemClickListener(
                    new PlaylistMenuItemListener(this, playlistId, activity, playlist, position));

            popupMenu.show();
        }
    }

    public void bindRow(PlaylistViewHolder2 holder, int position) {
        // Selected rows get a fixed highlight color and keep their current text color; the other
        // rows alternate between theme colors.
        if (isSelected(position)) {
            holder.outerLayout.setBackgroundColor(Color.parseColor("#1DA1F2"));
        } else {
            int colorPrimary = MediaUtils.getThemeAttributeValue(activity, R.attr.colorPrimary);
            int colorPrimaryDark = MediaUtils.getThemeAttributeValue(activity, R.attr.colorPrimaryDark);
            int textColor = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorPrimary);

            // Odd positions use colorPrimary and even ones colorPrimaryDark, so row 0 is dark, row
            // 1 primary and row 2 dark again.
            if (position % 2 != 0) {
                holder.outerLayout.setBackgroundColor(colorPrimary);

            } else {
                holder.outerLayout.setBackgroundColor(colorPrimaryDark);
            }
            holder.nameText.setTextColor(textColor);
        }
        holder.nameText.setText(((PlaylistInfo) items.get(position)).getPlaylistName());

        // Outside pick mode, a selected row hides its overflow icon with INVISIBLE, so the layout
        // keeps its space. In pick mode the icon is GONE.
        if (!pickMode) {
            int visibility = isSelected(position) ? View.INVISIBLE : View.VISIBLE;
            holder.overflowIcon.setVisibility(visibility);
        } else {
            holder.overflowIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public PlaylistViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_with_overflow_layout_inner, parent, false);
        PlaylistViewHolder2 vh = new PlaylistViewHolder2(this, activity, itemView, listener);
        // Sets the theme text color and typeface once per holder; bindRow later replaces the color
        // on unselected rows.
        vh.nameText.setTextColor(ThemeColors.primaryTextColor);
        vh.nameText.setTypeface(typeface);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((PlaylistViewHolder2) holder, position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up and change parity, so they are rebound. Removing
        // index 1 from five items notifies a range starting at 1 with count 4, the new size.
        notifyItemRangeChanged(position, items.size());
    }

    public void setCallback(TwoStringCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
