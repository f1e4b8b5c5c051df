/*
 * Row callbacks for a tap, a long press and an overflow tap, each given the row's adapter
 * position.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;

public interface RowActionListener {
    void onRowClick(int position);
    void onRowLongClick(int position);
    void onOverflowClick(View v, int position);
}
