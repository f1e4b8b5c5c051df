/*
 * Holds the views of the single-line row FoldersAdapter uses for SongInfo entries and routes its
 * input. A tap is reported to the ItemIndexCallback as a selected index, a long press returns that
 * callback's isIndexEnabled answer, and the overflow icon opens the adapter's popup menu through
 * OverflowClickListener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.R;

public class SimpleFolderViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    TextView name;
    ImageView folderImage;
    ConstraintLayout layout;
    ImageView overflowButton;
    final FoldersAdapter adapter;
    /**
     * This may be null. The click handler then does nothing and the long-press handler returns
     * false.
     */
    private ItemIndexCallback listener;

    public SimpleFolderViewHolder(final FoldersAdapter foldersAdapter, View itemView, ItemIndexCallback listener) {
        super(itemView);
        adapter = foldersAdapter;
        layout = (ConstraintLayout) itemView.findViewById(R.id.folder_layout_outer);
        name = (TextView) itemView.findViewById(R.id.folder_name);
        overflowButton = (ImageView) itemView.findViewById(R.id.my_overflow);
        folderImage = (ImageView) itemView.findViewById(R.id.folder_image);
        this.listener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        // The listener keeps this holder and reads its position only when clicked, so it stays
        // correct after the row is recycled.
        overflowButton.setOnClickListener(new OverflowClickListener(this, foldersAdapter));
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // getAdapterPosition is passed on without a NO_POSITION check.
            listener.onIndexSelected(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            // Returning true tells the framework the long press was consumed.
            return listener.isIndexEnabled(getAdapterPosition());
        }
        return false;
    }
}
