/*
 * Opens the folder popup menu for the row a SimpleFolderViewHolder is currently showing, when its
 * overflow icon is clicked.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.view.View;

class OverflowClickListener implements View.OnClickListener {
    final SimpleFolderViewHolder holder;

    OverflowClickListener(SimpleFolderViewHolder holder, FoldersAdapter adapter) {
        this.holder = holder;

    }

    @Override
    public void onClick(View v) {
        // The position is read at click time because holders are recycled. A value of -1
        // (NO_POSITION) opens no menu.
        int position = holder.getAdapterPosition();
        if (position != -1) {
            holder.adapter.showPopupMenu(v, position);
        }
    }
}
