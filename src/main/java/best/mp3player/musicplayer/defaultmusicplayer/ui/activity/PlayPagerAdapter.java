package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewGroup;

import androidx.fragment.app.l;
import androidx.fragment.app.r0;
import androidx.fragment.app.u;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayAlbumArtFragment;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;

/**
 * This class is used to support horizontal swipe for an album art view.
 */
class PlayPagerAdapter extends r0 {
    final PlayActivity activity;
    /**
     * Cached queue size, compared with the live size on each call to c().
     */
    private int pageCount = 0;

    public PlayPagerAdapter(PlayActivity activity, u fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.pageCount = PlaybackQueue.getInstance().getSongs().size();
    }

    /**
     * Re-reads the queue size on every call; when it has changed, the cache is updated and i()
     * runs before the new count is returned, e.g. when 10 songs become 12.
     */
    public int c() {
        int i = PlaybackQueue.getInstance().getSongs().size();
        if (this.pageCount != i) {
            this.pageCount = i;
            i();
        }
        return this.pageCount;
    }

    public int d(Object object) {
        return super.d(object);
    }

    public Object g(ViewGroup container, int position) {
        LogHelper.logVerbose(PlayActivity.logTag, "instantiateItem() :: instantiateItem is called with position :" + position);
        return super.g(container, position);
    }

    public l q(int position) {
        // With a null or empty queue, a fragment with the placeholder id "-1" is returned for the
        // requested position.
        if ((PlaybackQueue.getInstance().getSongs() == null) || (PlaybackQueue.getInstance().getSongs().size() == 0)) {
            return PlayAlbumArtFragment.newInstance("-1", position);
        }
        LogHelper.logVerbose(PlayActivity.logTag, "getItem() :: getItem is called for position :" + position);
        // position indexes the queue directly, so it must be below the queue size.
        return PlayAlbumArtFragment.newInstance((String) PlaybackQueue.getInstance().getSongs().get(position), position);
    }
}
