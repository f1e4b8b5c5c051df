package best.mp3player.musicplayer.defaultmusicplayer;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: a ListAdapter (items compared with TrackItemDiffCallback) that keeps
 * the selected positions for multi-select. Selected positions are kept in a SparseBooleanArray;
 * deselection deletes the key, so its size is the number selected.
 */
public abstract class SelectableAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {

    private final SparseBooleanArray selectedPositions = new SparseBooleanArray();

    @SuppressWarnings("unchecked")
    protected SelectableAdapter() {
        super(new TrackItemDiffCallback());
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    public boolean isSelected(int position) {
        return selectedPositions.get(position, false);
    }

    public boolean isItemSelected(int position) {
        return isSelected(position);
    }

    public boolean isPositionSelected(int position) {
        return isSelected(position);
    }

    /**
     * Selects an unselected position or deselects a selected one, then rebinds that row.
     */
    public void toggleSelection(int position) {
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selectedPositions.size();
    }

    public int getSelectedCount() {
        return getSelectedItemCount();
    }

    /**
     * Keys come back in ascending order, for example selecting 5 and then 2 gives [2, 5].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> list = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            list.add(selectedPositions.keyAt(i));
        }
        return list;
    }

    public List<Integer> getSelectedItems() {
        return getSelectedPositions();
    }

    /**
     * Drops the whole selection and rebinds each formerly selected row. Subclasses extend this to
     * reset their own selection-related state.
     */
    public void resetState() {
        List<Integer> positions = getSelectedPositions();
        selectedPositions.clear();
        for (Integer position : positions) {
            notifyItemChanged(position);
        }
    }

    public void clearSelection() {
        resetState();
    }

    public void clearSelections() {
        resetState();
    }

    public void clearContent() {
        resetState();
    }
}
