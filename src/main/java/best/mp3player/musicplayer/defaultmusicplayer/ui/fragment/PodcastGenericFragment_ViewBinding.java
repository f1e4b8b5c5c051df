/*
 * Finds the list fragment's three views by id in the inflated layout and assigns them to its
 * package-visible fields, checking each view's type. unbind clears nothing, so the fields keep
 * their views after unbinding.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class PodcastGenericFragment_ViewBinding implements Unbinder {

    public PodcastGenericFragment_ViewBinding(PodcastGenericFragment target, View source) {
        target.mRecyclerView = (RecyclerView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_track_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mFastScroller = (VerticalRecyclerViewFastScroller) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'mFastScroller'", VerticalRecyclerViewFastScroller.class);
        target.mNoDataFoundTextView = (TextView) butterknife.internal.Utils.findRequiredViewAsType(source,R.id.tv_no_data_found, "field 'mNoDataFoundTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
