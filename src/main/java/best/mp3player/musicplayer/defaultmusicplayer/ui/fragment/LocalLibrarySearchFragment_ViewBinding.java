package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.b.c_2;

/**
 * View binding for LocalLibrarySearchFragment.
 */
public class LocalLibrarySearchFragment_ViewBinding implements Unbinder {

    public LocalLibrarySearchFragment_ViewBinding(LocalLibrarySearchFragment fragment, View source) {
        fragment.searchResultsRecyclerView = c_2.c(source,
                R.id.search_result_recycler_view, "field 'searchResultsRecyclerView'", RecyclerView.class);
        fragment.sorryMessageTextView = c_2.c(source,
                R.id.sorryMessage, "field 'sorryMessageTextView'", TextView.class);
        fragment.loadingClockImage = c_2.c(source,
                R.id.loading_clock, "field 'loadingClockImage'", ImageView.class);
    }
}
