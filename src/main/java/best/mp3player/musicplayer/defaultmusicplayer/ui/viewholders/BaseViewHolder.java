/*
 * Base for the row holders: it binds ButterKnife-annotated fields when constructed and requires
 * each subclass to fill itself from an item and a position.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder
        extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public abstract void bind(Object adapter, int position);
}
