/*
 * Keeps the adapter's selected set in step with one row's checkbox, using the position the row was
 * bound at.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

class BlacklistCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BlacklistAdapter adapter;
    final int position;

    BlacklistCheckListener(BlacklistAdapter blacklistAdapter, int i) {
        this.adapter = blacklistAdapter;
        this.position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // The item is read from items when the click happens, so it is whatever sits at that
            // position at that moment.
            this.adapter.selected.add(this.adapter.items.get(this.position));
        } else {
            this.adapter.selected.remove(this.adapter.items.get(this.position));
        }
    }
}
