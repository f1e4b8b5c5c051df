/*
 * Album-load callback for SongsUnderActivity. An empty result hides the horizontal list. Otherwise
 * an AlbumsAdapter over the albums is attached to mHorizontalGridView, together with a new
 * LinearLayoutManager.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.discover.AlbumCallback;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.AlbumsAdapter;

import java.util.ArrayList;

class SongsUnderHorizontalListListener implements AlbumCallback {
    final SongsUnderActivity activity;

    SongsUnderHorizontalListListener(SongsUnderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ArrayList albums) {
        // albums must be non-null, since isEmpty is called on it directly.
        if (albums.isEmpty()) {
            activity.mHorizontalGridView.setVisibility(View.GONE);
        } else {
            AlbumsAdapter adapter = new AlbumsAdapter(activity, albums);
            RecyclerView mHorizontalGridView = activity.mHorizontalGridView;
            if (mHorizontalGridView != null) {
                // The layout manager is set before the adapter, and a new one is created on every
                // load.
                mHorizontalGridView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
                activity.mHorizontalGridView.setAdapter(adapter);
            }
        }
    }
}
