/*
 * Feeds the intro ViewPager one IntroFragment per entry in PiIntroActivity.slides. The list is
 * read on every call, so the count and items follow its current contents.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class IntroPagerAdapter extends FragmentPagerAdapter {
    final PiIntroActivity introActivity;

    /**
     * @param fm - FragmentManager for the intro pages
     */
    public IntroPagerAdapter(PiIntroActivity introActivity, FragmentManager fm) {
        super(fm);
        this.introActivity = introActivity;
    }

    @Override
    public int getCount() {
        return introActivity.slides.size();
    }

    @Override
    public Fragment getItem(int i) {
        // The slide entry is cast to String before being passed to IntroFragment.newInstance; a
        // non-String entry throws ClassCastException here.
        return IntroFragment.newInstance((String) introActivity.slides.get(i));
    }
}
