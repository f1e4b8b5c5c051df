/*
 * Shows a list of folder strings as checkboxes in a RecyclerView and tracks which ones are
 * checked. The selected set is shared with BlacklistCheckListener, which each bound row registers
 * to add or remove its item. bindItem redraws each row's check state from that set.
 * removeSelectedItems deletes the selected strings from items, empties the set and refreshes the
 * list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BlacklistAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty default with the caller's list reference, so
     * removeSelectedItems changes that same list.
     */
    List items = Collections.emptyList();
    /**
     * Holds item strings, not positions, so a row's checked state follows its text.
     */
    Set selected = new HashSet();
    private Typeface typeface;

    public BlacklistAdapter(Context context, List list) {
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.typeface = TypefaceHelper.getInstance().getRegular();
    }

    public Set getSelectedItems() {
        return this.selected;
    }

    public List getItems() {
        return this.items;
    }

    public void bindItem(BlacklistViewHolder blacklistViewHolder, int i) {
        String str = (String) this.items.get(i);
        blacklistViewHolder.checkBox.setText(str);
        blacklistViewHolder.checkBox.setTextColor(ThemeColors.primaryTextColor);
        blacklistViewHolder.checkBox.setTypeface(this.typeface);
        // Detached before setChecked, because a recycled row still carries a listener for its
        // earlier position, which would add or remove the wrong item.
        blacklistViewHolder.checkBox.setOnCheckedChangeListener(null);
        blacklistViewHolder.checkBox.setChecked(this.selected.contains(str));
        blacklistViewHolder.checkBox.setOnCheckedChangeListener(new BlacklistCheckListener(this, i));
    }

    @Override
    public BlacklistViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BlacklistViewHolder(this, this.inflater.inflate(R.layout.title_with_checkbox_item, viewGroup, false));
    }

    public void removeSelectedItems() {
        if (this.selected != null) {
            // List.remove(Object) removes by value, so a string present twice in items loses only
            // its first copy.
            for (String folder : (Set<String>) this.selected) {
                this.items.remove(folder);
            }
            this.selected.clear();
            // A full refresh, since several rows may have been removed at once.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((BlacklistViewHolder) holder, i);
    }
}
