package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.o0;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.LocalLibrarySearchFragment;

/**
 * One page per entry in showingTabsOrder, and every page is a local library search fragment.
 */
class MultiSourcePagerAdapter extends o0
{
    final MultiSourceSearchActivity activity;

    MultiSourcePagerAdapter(MultiSourceSearchActivity anActivity, FragmentManager fm)
    {
        super(fm);

        this.activity = anActivity;
    }

    @Override
    public void a(ViewGroup container, int position, Object object)
    {

        if (position <= c())
        {
            LogHelper.logInfo("MSSearchActivity", "destroyItem() :: invoked for position : [ " + position + " ], showingTabsOrder : " + String.valueOf(activity.showingTabsOrder));

            Fragment fragment = (Fragment) object;

            FragmentTransaction ft = fragment.E().a();

            ft.m(fragment);

            ft.h();

            super.a(container, position, object);

        }


    }

    @Override
    public int c()
    {
        // The page count is the size of showingTabsOrder.
        return activity.showingTabsOrder.size();
    }


    @Override
    public CharSequence e(int position)
    {

        // Every page gets the same library title regardless of position.
        return activity.getString(R.string.library);
    }

    @Override
    public Object g(ViewGroup container, int position)
    {
        Object fragmentObject = super.g(container, position);

        String name = (String) activity.showingTabsOrder.get(position);

        LogHelper.logInfo("MSSearchActivity", "instantiateItem() :: invoked for local library search fragment");

        // Keeps the activity's reference on the fragment actually attached, which may not be the
        // instance q last created.
        activity.localLibrarySearchFragment = (LocalLibrarySearchFragment) fragmentObject;

        return fragmentObject;
    }

    @Override
    public Fragment q(int position)
    {
        String searchSource = (String) activity.showingTabsOrder.get(position);

        // Creates a new fragment on each call and also stores it on the activity.
        activity.localLibrarySearchFragment = LocalLibrarySearchFragment.newInstance();

        return activity.localLibrarySearchFragment;
    }
}
