/*
 * Shows or hides a main tab in MainTabsOrderHelper when its switch is toggled, using the holder's
 * adapter position at that moment as the tab index. Hiding the last visible tab is undone: a toast
 * explains why, the switch is checked again and the tab is shown again.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.widget.CompoundButton;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.MainTabsOrderHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;

class MainTabCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainTabViewHolder tabHolder;

    /**
     * The adapter argument is not stored; the activity is reached later through the holder's
     * owner.
     */
    MainTabCheckListener(MainTabViewHolder mainTabViewHolder, MainTabsAdapter mainTabChangingAdapter) {
            this.tabHolder = mainTabViewHolder;
    }


      @Override
      public void onCheckedChanged(CompoundButton p1, boolean p2) {
        if (p2) {
            MainTabsOrderHelper.getInstance().showTab(tabHolder.getAdapterPosition());
        } else {
            MainTabsOrderHelper.getInstance().hideTab(tabHolder.getAdapterPosition());
            // at least one tab has to stay visible
            if (MainTabsOrderHelper.getInstance().areAllTabsHidden()) {
                Toast.makeText(tabHolder.owner.activity, R.string.enable_atleast_one_section, Toast.LENGTH_LONG).show();
                // Because the switch was just unchecked, setChecked(true) changes its state and
                // calls this listener again with true. That call runs showTab, and the next line
                // calls showTab once more.
                tabHolder.tabSwitch.setChecked(true);
                MainTabsOrderHelper.getInstance().showTab(tabHolder.getAdapterPosition());
            }
        }
      }
}
