package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayAlbumArtFragment;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;

/**
 * This class is used to support horizontal swipe for an album art view.
 */
class PlayPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Cached page count, seeded with the queue size in the constructor.
     */
    final PlayActivity activity;
    private int pageCount = 0;

    public PlayPagerAdapter(PlayActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.pageCount = PlaybackQueue.getInstance().getSongs().size();
    }

    public int getCount() {
        int i = PlaybackQueue.getInstance().getSongs().size();
        // Compares the cache with the live queue size, so a change from 10 to 12 songs stores 12
        // before notifyDataSetChanged runs.
        if (this.pageCount != i) {
            this.pageCount = i;
            notifyDataSetChanged();
        }
        return this.pageCount;
    }

    public int getItemPosition(Object object) {
        // Keeps the PagerAdapter default, POSITION_UNCHANGED, so existing pages keep their
        // fragments after a notify.
        return super.getItemPosition(object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        LogHelper.logVerbose(PlayActivity.logTag, "instantiateItem() :: instantiateItem is called with position :" + position);
        return super.instantiateItem(container, position);
    }

    public Fragment getItem(int position) {
        // A null or empty queue gives a placeholder fragment with id "-1" instead of a real song.
        if ((PlaybackQueue.getInstance().getSongs() == null) || (PlaybackQueue.getInstance().getSongs().size() == 0)) {
            return PlayAlbumArtFragment.newInstance("-1", position);
        }
        LogHelper.logVerbose(PlayActivity.logTag, "getItem() :: getItem is called for position :" + position);
        // The queue's elements are song id strings, and position must be below the queue size.
        return PlayAlbumArtFragment.newInstance((String) PlaybackQueue.getInstance().getSongs().get(position), position);
    }
}
