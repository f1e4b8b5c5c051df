/*
 * Pager adapter for the audiobook and podcast tabs, sized by the activity's tab title list. Each
 * title picks the fragment: "audiobooks" and "podcasts" map to PodcastGenericFragment instances
 * created with that same key. The adapter also records the fragment the pager last made primary,
 * which getPodcastFragment returns.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.PodcastGenericFragment;

class PodcastPagerAdapter extends FragmentPagerAdapter {

    final AudioBookPodcastActivity activity;

    private PodcastGenericFragment podcastFragment;

    PodcastPagerAdapter(AudioBookPodcastActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.tabTitles.size();
    }

    /**
     * Returns the tab title for the first two positions, null for any other.
     */
    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return (CharSequence) activity.tabTitles.get(0);
            case 1:
                return (CharSequence) activity.tabTitles.get(1);
        }
        return null;

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast needs every page to be a PodcastGenericFragment, which holds for pages built by
        // getItem.
        podcastFragment = (PodcastGenericFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // The title text itself selects the fragment, so titles must be these exact keys. Any
        // other title makes getItem return null.
        switch ((String) activity.tabTitles.get(position)) {
            case "audiobooks":
                return PodcastGenericFragment.newInstance("audiobooks");

            case "podcasts":
                return PodcastGenericFragment.newInstance("podcasts");
        }
        return null;
    }

    PodcastGenericFragment getPodcastFragment() {

        // Null until setPrimaryItem has been called at least once.
        return podcastFragment;
    }
}
