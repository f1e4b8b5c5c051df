/*
 * Handles a tap on one background thumbnail. It records the position as the selected index, shows
 * that image on the adapter's background view, and moves the visible overlay from the previously
 * selected holder to this one.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;

class BgSelectClickListener implements View.OnClickListener {
    final BgSelectionAdapter owner;
    final int position;
    final BgViewHolder holder;

    BgSelectClickListener(BgSelectionAdapter owner, int position, BgViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.owner.selectedIndex = this.position;
        this.owner.background.setBackgroundResource((Integer) this.owner.imageIds.get(this.owner.selectedIndex));
        // The previous holder must already be set.
        this.owner.selectedHolder.overlay.setVisibility(View.INVISIBLE);
        // The old overlay is hidden before the holder is replaced. Tapping the same thumbnail
        // twice therefore hides its overlay and then shows it again.
        this.owner.selectedHolder = this.holder;
        this.owner.selectedHolder.overlay.setVisibility(View.VISIBLE);
    }
}
