/*
 * Shows the results of a search over the local library in a vertical list, running each query on a
 * background LocalLibrarySearchTask. performSearch stores the query, cancels any unfinished
 * earlier task and starts a new one. The query is saved to the state bundle, read back in
 * onCreateView and rerun from onViewCreated. onRefresh reruns the current query, and onDestroyView
 * cancels a pending task when the view goes away.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.Refreshable;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LocalLibrarySearchFragment extends Fragment
        implements ItemIndexCallback, Refreshable {

    @BindView(R.id.search_result_recycler_view)
    RecyclerView searchResultsRecyclerView;
    @BindView(R.id.sorryMessage)
    TextView sorryMessageTextView;
    @BindView(R.id.loading_clock)
    ImageView loadingClockImage;

    /**
     * Null until a search runs or a saved query is restored; while it stays null, performSearch,
     * onViewCreated and onRefresh start nothing.
     */
    private String searchQuery = null;
    /**
     * The latest task started, kept so that a new search or the view teardown can cancel it.
     */
    private LocalLibrarySearchTask searchTask = null;

    public LocalLibrarySearchFragment() {
    }

    public static LocalLibrarySearchFragment newInstance() {
        LocalLibrarySearchFragment searchFragment = new LocalLibrarySearchFragment();
        return searchFragment;
    }


    /**
     * Changes views only when isAdded() is true. It shows the loading clock and hides both the sorry
     * message and the results.
     */
    final  void updateUiOnSearchStart() {
        // The guard keeps the bound views from being touched while the fragment is not attached.
        if (isAdded())
        {
            LogHelper.logInfo("LocalLibSearchFrag",
                    "updateUIonSearchStart() :: invoked");
            loadingClockImage.setVisibility(View.VISIBLE);
            sorryMessageTextView.setVisibility(View.GONE);
            searchResultsRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle stateBundle) {
        // The key "Input Text" must match the one read back in onCreateView.
        stateBundle.putString("Input Text", searchQuery);
        super.onSaveInstanceState(stateBundle);
    }

    public void performSearch(String newSearchQuery) {
        // A null query is ignored, but an empty string is stored and searched.
        if (newSearchQuery != null) {
            LogHelper.logInfo("LocalLibSearchFrag",
                    "performSearch() :: searchQuery : [ " + newSearchQuery + " ]");
            this.searchQuery = newSearchQuery;
            // Only a task that is still pending or running and not yet cancelled is cancelled; a
            // finished or already cancelled one is simply replaced.
            if (searchTask != null &&
                    !searchTask.isCancelled() &&
                    searchTask.getStatus () != AsyncTask.Status.FINISHED) {
                LogHelper.logInfo("LocalLibSearchFrag",
                        "performSearch() :: cancelling previous async task..");
                // Passing false lets a running background step finish without interruption; under
                // AsyncTask rules the task then gets onCancelled instead of onPostExecute.
                searchTask.cancel(false);
            }
            searchTask = new LocalLibrarySearchTask(this, searchQuery, this);
            // Uses the thread pool rather than AsyncTask's default serial executor, so a new
            // search does not queue behind an older one that is still running.
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already restored any saved query, so after recreation the old search
        // runs again; on a first creation the query is null and nothing starts.
        performSearch(this.searchQuery);
    }

    @Override
    public void onRefresh () {
        // Queries of one character or fewer are not refreshed: "a" is skipped, while "ab" runs
        // again.
        if (searchQuery != null && searchQuery.length() > 1) {
            LogHelper.logInfo("LocalLibSearchFrag",
                    "onRefreshAdapterNeeded() :: invoked");
            performSearch(this.searchQuery);
        }
    }

    // implemented as required by ItemIndexCallback
    @Override
    public void onIndexSelected(int indexNo) {
    }

    /**
     * Reports every index as disabled.
     */
    @Override
    public boolean isIndexEnabled(int indexNo) {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogHelper.logInfo("LocalLibSearchFrag", "onCreateView() :: invoked");

        View rootView = inflater.inflate(R.layout.fragment_local_library_search, container, false);
        // bind fields with xml ids...
        ButterKnife.bind(this, rootView);

        // The bundle is null on a first creation, so the query keeps its current value.
        if (savedInstanceState != null){
            // Restores the query that onSaveInstanceState saved under "Input Text".
            this.searchQuery = savedInstanceState.getString("Input Text");
        }

        // Results are listed top to bottom in a single column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchResultsRecyclerView.setLayoutManager(linearLayoutManager);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        LogHelper.logInfo("LocalLibSearchFrag", "onDestroyView() :: invoked");

        // Cancels without interrupting, before super.onDestroyView() runs.
        if (searchTask != null &&
                    !searchTask.isCancelled() &&
                    searchTask.getStatus () != AsyncTask.Status.FINISHED) {
            LogHelper.logInfo("LocalLibSearchFrag",
                            "onDestroyView() :: cancelling pending async task");
            searchTask.cancel(false);
        }
        super.onDestroyView();
    }
}
