/*
 * Pager adapter for the multi-source search screen whose page count follows the activity's
 * showingTabsOrder list, while every page is a local library search fragment. getItem creates a
 * fragment, and instantiateItem then stores whichever fragment the pager attaches in the
 * activity's libraryFragment field, so that field holds the most recently instantiated page.
 * destroyItem removes the fragment from its manager instead of only detaching it, so a page that
 * returns is rebuilt through getItem.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.LocalLibrarySearchFragment;

class MultiSourcePagerAdapter extends FragmentPagerAdapter
{
    final MultiSourceSearchActivity activity;

    MultiSourcePagerAdapter(MultiSourceSearchActivity anActivity, FragmentManager fm)
    {
        super(fm);

        this.activity = anActivity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {

        // Destruction runs only while the position is no larger than the tab count at that moment.
        if (position <= getCount())
        {
            LogHelper.logInfo("MSSearchActivity", "destroyItem() :: invoked for position : [ " + position + " ], showingTabsOrder : " + String.valueOf(activity.showingTabsOrder));

            Fragment fragment = (Fragment) object;

            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();

            ft.remove(fragment);

            // Allowing state loss keeps the commit from throwing if the activity's state has
            // already been saved.
            ft.commitAllowingStateLoss();

            // The base call still runs so the adapter's own pending transaction handles the same
            // fragment.
            super.destroyItem(container, position, object);

        }


    }

    @Override
    public int getCount()
    {
        return activity.showingTabsOrder.size();
    }


    @Override
    public CharSequence getPageTitle(int position)
    {

        // Every tab gets the same title, whatever its position.
        return activity.getString(R.string.library);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Object fragmentObject = super.instantiateItem(container, position);

        String name = (String) activity.showingTabsOrder.get(position);

        LogHelper.logInfo("MSSearchActivity", "instantiateItem() :: invoked for local library search fragment");

        // Keeps the activity's reference on the fragment actually attached, which may not be the
        // instance getItem last created.
        activity.libraryFragment = (LocalLibrarySearchFragment) fragmentObject;

        return fragmentObject;
    }

    @Override
    public Fragment getItem(int position)
    {
        String searchSource = (String) activity.showingTabsOrder.get(position);

        // The base class calls getItem only when its manager holds no fragment for the position,
        // so this is where new instances come from.
        activity.libraryFragment = LocalLibrarySearchFragment.newInstance();

        return activity.libraryFragment;
    }
}
