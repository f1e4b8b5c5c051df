/*
 * Turns ItemTouchHelper gestures on vertical lists into listener calls: each step of a drag is
 * reported as it happens, and a finished drag is reported once as its overall start and end. When
 * enabled, a horizontal swipe in either direction dismisses a row. onMove and clearView share the
 * drag start and end positions, which are reset after each gesture.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.PlaylistEventListener;

/**
 * ItemTouchHelper callback for reorderable lists (now-playing queue, playlist songs, main tabs).
 * Moves go to onItemMoved as they happen, a swipe to onItemDismissed, and when a drag is dropped
 * onListChanged gets its first and last position. Drags are normally started from a drag handle
 * (ItemTouchHelper.startDrag); longPressDragEnabled also allows a long press on the row.
 */
public class SimpleDragCallback extends ItemTouchHelper.Callback {

    private final PlaylistEventListener listener;
    private final boolean swipeEnabled;
    private final boolean longPressDragEnabled;
    private int dragFrom = -1;
    private int dragTo = -1;

    public SimpleDragCallback(PlaylistEventListener listener, boolean swipeEnabled, boolean longPressDragEnabled) {
        this.listener = listener;
        this.swipeEnabled = swipeEnabled;
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // With swiping off, the swipe flags are 0, so only vertical drags are possible.
        int swipeFlags = swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A holder that is being removed or is not yet bound reports NO_POSITION; returning false
        // declines the move, so the listener never gets that step.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        // Only the first move sets dragFrom, while dragTo follows the latest target, so dragging 2
        // to 3 and then 3 to 4 ends with dragFrom 2 and dragTo 4.
        if (dragFrom == -1) {
            dragFrom = from;
        }
        dragTo = to;
        listener.onItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemDismissed(position);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A drag that returns to its start, such as 2 to 3 and back to 2, or a swipe with no moves
        // sends no onListChanged; resetting both to -1 readies the next gesture.
        if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) {
            listener.onListChanged(dragFrom, dragTo);
        }
        dragFrom = -1;
        dragTo = -1;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }
}
