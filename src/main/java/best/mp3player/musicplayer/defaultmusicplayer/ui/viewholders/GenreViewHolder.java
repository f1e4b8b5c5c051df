/*
 * Binds one genre row of a RecyclerView and handles its clicks. bind stores the LocalArtist and
 * colors the row by the SelectableAdapter's selection state. onClick opens SongsUnderActivity for
 * that genre or, in selection mode, reports the row index to the ItemIndexCallback. The overflow
 * button gets a GenreOverflowListener, and showPopupMenu opens menu_non_track only outside
 * selection mode, which MainActivity.Companion reports.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.adapters.NativeAdsBetterRecyclerAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalArtist;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderActivity;

import java.util.List;

public class GenreViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    static String TAG = "GenreRecyclerAdapter";
    LocalArtist genre;
    ConstraintLayout itemLayout;
    TextView nameText;
    Activity activity;
    ImageView overflowButton;
    private ItemIndexCallback clickListener;
    private SelectableAdapter selectionTracker;

    /**
     * The row view itself takes click and long-click, while the overflow button gets its own
     * listener built with this holder.
     */
    public GenreViewHolder(Activity activity, View v, ItemIndexCallback listener, List dataset, SelectableAdapter adapter) {
        super(v);
        itemLayout = v.findViewById(R.id.name_with_overflow_layout_outer);
        nameText = v.findViewById(R.id.name);
        this.activity = activity;
        overflowButton = v.findViewById(R.id.my_overflow);
        nameText.setTypeface(TypefaceHelper.getInstance().getRegular());
        clickListener = listener;
        this.selectionTracker = adapter;
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        overflowButton.setOnClickListener(new GenreOverflowListener(this));
    }

    @Override
    public void bind(Object dataItem, int position) {
        genre = (LocalArtist) dataItem;
        // Coloring runs only when there is a SelectableAdapter. Both branches set colors
        // explicitly because a recycled holder keeps the colors of its last row.
        if (selectionTracker != null) {
            if (selectionTracker.isSelected(position)) {
                // A selected row gets a fixed highlight background with white text; an unselected
                // row returns to the theme's colorPrimary and textColorPrimary.
                itemLayout.setBackgroundColor(Color.parseColor("#1DA1F2"));
                nameText.setTextColor(Color.WHITE);
            } else {
                int color = MediaUtils.getThemeColor(activity, R.attr.colorPrimary);
                int textColor = MediaUtils.getThemeColor(activity, android.R.attr.textColorPrimary);
                itemLayout.setBackgroundColor(color);
                nameText.setTextColor(textColor);
            }
        }
        nameText.setText(genre.getName());
        // INVISIBLE hides the overflow on selected rows but keeps its space, so the name does not
        // shift as rows are selected.
        if (selectionTracker != null)
            overflowButton.setVisibility(selectionTracker.isSelected(position) ? View.INVISIBLE : View.VISIBLE);
    }

    void showPopupMenu(View view, Activity act, LocalArtist curItem, int position) {
        if (!MainActivity.Companion.isSelectionModeActive()) {
            PopupMenu popup = new PopupMenu(act, view);
            popup.inflate(R.menu.menu_non_track);
            this.genre.getName();
            // The id comes from curItem, the item passed in, and is handed with the position to
            // GenreMenuListener.
            Long genreId = curItem.getNumericId();
            popup.setOnMenuItemClickListener(new GenreMenuListener(this, act, genreId, position));
            popup.show();
        }
    }

    public void selectPosition(int position) {
        // Ignores NO_POSITION (-1) or any other negative index, and a holder that has not been
        // bound yet. Only a NativeAdsBetterRecyclerAdapter toggles the selection; any other
        // adapter leaves it unchanged.
        if (position < 0 || genre == null) {
            return;
        }
        if (selectionTracker instanceof NativeAdsBetterRecyclerAdapter) {
            ((NativeAdsBetterRecyclerAdapter) selectionTracker).toggleSelection(position);
        }
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns NO_POSITION while the row is pending removal or before the
        // adapter change is laid out, so such clicks are only logged.
        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
            if (!MainActivity.Companion.isSelectionModeActive()) {
                // SongsUnderActivity receives "Genre" under "X", the genre's numeric id under "id"
                // and its name under "title".
                Intent intent = new Intent(activity, SongsUnderActivity.class);
                intent.putExtra("X", "Genre");
                intent.putExtra("id", genre.getNumericId());
                intent.putExtra("title", genre.getName());
                activity.startActivity(intent);
            } else {
                if (clickListener != null)
                    clickListener.onIndexSelected(getAdapterPosition());
            }
        } else {
            LogHelper.logWarn(TAG, "onClick --> getAdapterPosition() returning NO_POSITION. Not gonna do anything for this click");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The listener's answer becomes the long-click result: true consumes the event and false
        // lets it pass on. Without a listener, the long click is never consumed.
        if (clickListener != null) {
            return clickListener.isIndexEnabled(getAdapterPosition());
        }
        return false;
    }
}
