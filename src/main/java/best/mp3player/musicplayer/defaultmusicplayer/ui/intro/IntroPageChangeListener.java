package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager page change listener that forwards page changes to PiIntroActivity.
 */
class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    final PiIntroActivity introActivity;

    /**
     * @param introActivity - PiIntroActivity
     */
    IntroPageChangeListener(PiIntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    /**
     * Forwards every position it receives to the activity, which updates its views for that slide.
     */
    @Override
    public void onPageSelected(int position) {
        introActivity.updateViewsForSlide(position);
    }

    /**
     * Scroll progress is ignored. Only the position passed to onPageSelected drives view updates.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
