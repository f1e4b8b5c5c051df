/*
 * Holds the checkbox of one blacklist row, found by its id in the inflated item view.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

public class BlacklistViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;

    /**
     * The adapter argument is not stored.
     */
    public BlacklistViewHolder(BlacklistAdapter blacklistAdapter, View view) {
        super(view);
        this.checkBox = (CheckBox) view.findViewById(R.id.blacklist_folder_name);
    }
}
