/*
 * An adapter for a checklist of playlists to back up or restore. Each row's checkbox shows a
 * PlaylistInfo name and is checked when that object is in the selected set. selectAll adds or
 * removes every item and then rebinds all rows, and getSelected hands the set itself to callers.
 * The item list is a static field, so it is shared by all instances and replaced whenever a new
 * adapter is built.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;

import java.util.HashSet;
import java.util.List;

public class PlaylistBackupAdapter extends RecyclerView.Adapter {
    static List items;
    Typeface typeface = TypefaceHelper.getInstance().getRegular();
    /**
     * Membership uses PlaylistInfo's equals and hashCode. getSelected returns this same set, so
     * callers read and can change the adapter's live selection.
     */
    HashSet selected;
    Activity activity;

    /**
     * Under theme 2, every row gets the card colour. Other themes stripe the rows: positions 0, 2
     * and 4 get alternateRowColor, and odd positions get 0, which is fully transparent.
     */
    public void bind(PlaylistViewHolder playlistViewHolder, int i) {
        if (ThemeColors.themeId == 2) {
            playlistViewHolder.cardView.setCardBackgroundColor(ThemeColors.cardColor);
        } else if (i % 2 == 0) {
            playlistViewHolder.cardView.setCardBackgroundColor(ThemeColors.alternateRowColor);
        } else {
            playlistViewHolder.cardView.setCardBackgroundColor(0);
        }
        PlaylistInfo playlistInfo = (PlaylistInfo) items.get(i);
        playlistViewHolder.checkBox.setText(playlistInfo.getPlaylistName());
        playlistViewHolder.checkBox.setTextColor(ThemeColors.textColor);
        playlistViewHolder.checkBox.setTypeface(typeface);
        // Both branches set the checked state because holders are recycled. Without this, a reused
        // row that was checked for one playlist would stay checked for another.
        if (this.selected.contains(playlistInfo)) {
            playlistViewHolder.checkBox.setChecked(true);
        } else {
            playlistViewHolder.checkBox.setChecked(false);
        }
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PlaylistViewHolder(this, this.activity, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_backup_restore_inner, viewGroup, false));
    }

    public void selectAll(boolean z) {
        if (z) {
            this.selected.addAll(items);
        } else {
            // Deselecting removes only the items in the current list from the set.
            this.selected.removeAll(items);
        }
        // Rebinds every visible row so that each checkbox matches the changed set.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder l3Var, int i) {
        bind((PlaylistViewHolder) l3Var, i);
    }

    public HashSet getSelected() {
        return this.selected;
    }

    /**
     * Assigning the static list here also replaces it for any other live instance. The selection
     * always starts empty.
     */
    public PlaylistBackupAdapter(List list, Activity activity) {
        items = list;
        this.activity = activity;
        this.selected = new HashSet();
    }
}
