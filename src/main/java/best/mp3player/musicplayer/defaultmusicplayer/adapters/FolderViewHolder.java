/*
 * Holds the views of one folder row in FoldersAdapter and routes its input. A tap on the row goes
 * to the ItemIndexCallback as a selected index. A long press asks that callback whether the index
 * is enabled. The overflow icon asks the adapter to open the row's popup menu.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.R;

public class FolderViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    TextView folderName;
    TextView subFolder;
    TextView tracksCount;
    ImageView folderImage;
    ConstraintLayout folderLayout;
    ImageView overflowButton;
    final FoldersAdapter adapter;
    /**
     * This may be null. Both click handlers then do nothing, and the long-press handler returns
     * false.
     */
    private ItemIndexCallback listener;

    public FolderViewHolder(final FoldersAdapter adapter, View itemView, ItemIndexCallback listener) {
        super(itemView);
        this.adapter = adapter;
        folderLayout = (ConstraintLayout) itemView.findViewById(R.id.folder_layout_outer);
        folderName = itemView.findViewById(R.id.folder_name);
        subFolder = itemView.findViewById(R.id.sub_folder);
        tracksCount = itemView.findViewById(R.id.tracks_count);
        overflowButton = itemView.findViewById(R.id.my_overflow);
        folderImage = itemView.findViewById(R.id.folder_image);
        this.listener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        // The adapter position is read when the click happens rather than captured here, because
        // this holder is reused for other rows. A value of -1 is RecyclerView's NO_POSITION, for
        // example while the row is being removed, and in that case no menu opens.
        overflowButton.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != -1) {
                adapter.showPopupMenu(v, position);
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The position is passed on as it is, without a NO_POSITION check.
            listener.onIndexSelected(getAdapterPosition());
        }
    }


    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            // The callback's answer is returned to the framework, which treats true as a consumed
            // long press.
            return listener.isIndexEnabled(getAdapterPosition());
        }
        return false;
    }
}
