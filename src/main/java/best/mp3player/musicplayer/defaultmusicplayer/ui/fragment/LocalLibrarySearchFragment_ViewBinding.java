/*
 * Assigns the search fragment's results list, sorry-message text and loading-clock image from the
 * given root view by id. Each lookup is required and is cast to its field's type.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * View binding for LocalLibrarySearchFragment.
 */
public class LocalLibrarySearchFragment_ViewBinding implements Unbinder {

    /**
     * If any of the three ids is missing or has the wrong view type, ButterKnife raises an error
     * naming the field.
     */
    public LocalLibrarySearchFragment_ViewBinding(LocalLibrarySearchFragment fragment, View source) {
        fragment.searchResultsRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.search_result_recycler_view, "field 'searchResultsRecyclerView'", RecyclerView.class);
        fragment.sorryMessageTextView = Utils.findRequiredViewAsType(source,
                R.id.sorryMessage, "field 'sorryMessageTextView'", TextView.class);
        fragment.loadingClockImage = Utils.findRequiredViewAsType(source,
                R.id.loading_clock, "field 'loadingClockImage'", ImageView.class);
    }

    /**
     * Empty, so the fields stay bound after unbind.
     */
    @Override
    public void unbind() {
    }
}
