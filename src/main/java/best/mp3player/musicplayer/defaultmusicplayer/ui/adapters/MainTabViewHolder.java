/*
 * Holds one row of the tab ordering list: its layout, label, visibility switch and drag handle.
 * The switch listener is attached once when the holder is built, so it stays with the holder
 * across rebinds and reads the position at toggle time. The click, long-click and
 * PlaybackActionListener methods do nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.PlaybackActionListener;
import best.mp3player.musicplayer.defaultmusicplayer.R;

public class MainTabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, PlaybackActionListener {
    ConstraintLayout tabLayout;
    TextView tabLabel;
    Switch tabSwitch;
    ImageView dragHandle;
    /**
     * MainTabCheckListener reaches the activity through owner to show its toast.
     */
    final MainTabsAdapter owner;

  public MainTabViewHolder(MainTabsAdapter mainTabsAdapter, View view) {
        super(view);
     this.owner = mainTabsAdapter;
     tabLayout = (ConstraintLayout) view.findViewById(R.id.main_tabs_inner_outer);
     tabLabel = (TextView) view.findViewById(R.id.main_tabs_string);
     tabSwitch = (Switch) view.findViewById(R.id.main_tabs_switch);
     dragHandle = (ImageView) view.findViewById(R.id.drag_handle);

     // The listener is set before onBindViewHolder calls setChecked, so each bind that changes the
     // checked state fires it and shows or hides the tab at that position.
     tabSwitch.setOnCheckedChangeListener(new MainTabCheckListener(this, mainTabsAdapter));

    }


    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {

        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
