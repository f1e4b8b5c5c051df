/*
 * Holds the views of one checkable track row and toggles that song's selection when the row is
 * tapped. The constructor applies the owner's typefaces and theme colours once, and bindRow later
 * overrides the colours for each row. A tap flips the checkbox, adds or removes the song's
 * identifier in the owner's shared selectedPaths, and then reports the position to the owner's
 * listener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

class TrackViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TrackSelectionAdapter owner;
    LinearLayout rowLayout;
    CheckBox checkBox;
    TextView titleText, secondaryText, durationText;

    TrackViewHolder2(TrackSelectionAdapter owner, View view) {
        super(view);
        this.owner = owner;
        rowLayout = view.findViewById(R.id.layout_row_track_selection);
        checkBox = view.findViewById(R.id.cb_track_name);
        titleText = view.findViewById(R.id.tv_track_name);
        secondaryText = view.findViewById(R.id.tv_secondary_text);
        durationText = view.findViewById(R.id.tv_duration);
        titleText.setTypeface(owner.textTypeface);
        secondaryText.setTypeface(owner.textTypeface);
        durationText.setTypeface(owner.durationTypeface);

        titleText.setTextColor(ThemeColors.primaryTextColor);
        secondaryText.setTextColor(ThemeColors.secondaryTextColor);
        durationText.setTextColor(ThemeColors.secondaryTextColor);

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checkbox state after the flip decides whether the identifier is added or removed,
        // which keeps the view and the list in step.
        checkBox.setChecked(!checkBox.isChecked());

        Song song = (Song) owner.tracks.get(getAdapterPosition());
        if (checkBox.isChecked()) {
            owner.selectedPaths.add(song.getIdentifier());
        } else {
            owner.selectedPaths.remove(song.getIdentifier());
        }

        // The listener must be set through setListener before any tap can arrive.
        owner.listener.onIndexSelected(getAdapterPosition());
    }
}
