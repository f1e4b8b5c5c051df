/*
 * Turns swipes on the play screen's ViewPager into song changes. onPageScrollStateChanged stores
 * each scroll state in scrollCount. It sets isPageScrolling when dragging turns into settling and
 * clears it when settling ends in idle. onPageSelected prepares the song at the current page only
 * while that flag is set and the page differs from userScrolledPosition. Page changes that never
 * pass through dragging do not start a song this way.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import androidx.viewpager.widget.ViewPager;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

class PlayPageChangeListener implements ViewPager.OnPageChangeListener {
    final PlayActivity activity;

    PlayPageChangeListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    // Scroll state changed; remembers whether the current page change was started by the user.
    @Override
    public void onPageScrollStateChanged(int i) {
        LogHelper.logInfo(PlayActivity.logTag, "onPageScrollStateChanged() ::  view pager state :" + i);
        // States 1 then 2 are the ViewPager's dragging and settling, meaning the user let go of a
        // swipe.
        if (this.activity.scrollCount == 1 && i == 2) {
            LogHelper.logInfo(PlayActivity.logTag, "onPageScrollStateChanged() ::  setting userScrollChange to TRUE");
            this.activity.isPageScrolling = true;
        } else if (this.activity.scrollCount == 2 && i == 0) {
            LogHelper.logInfo(PlayActivity.logTag, "onPageScrollStateChanged() ::  setting userScrollChange to FALSE");
            this.activity.isPageScrolling = false;
        }
        // Stored after the checks, so each call compares the previous state with the new one.
        this.activity.scrollCount = i;
    }

    // Page selected; a user-scrolled page switches playback to that song.
    @Override
    public void onPageSelected(int i) {
        // The pager's current item, not the position argument, decides which song is prepared;
        // when the two differ, the difference is only logged.
        int currentItem = this.activity.playViewPager.getCurrentItem();
        LogHelper.logInfo(PlayActivity.logTag, new StringBuilder().append("onPageSelected() ::  User Scroll Changed : ").append(this.activity.isPageScrolling ? "TRUE" : "FALSE").toString());
        if (i != currentItem) {
            LogHelper.logInfo(PlayActivity.logTag, "onPageSelected() ::  position != currViewPagerItem : " + i + ". currentPagerItem : " + currentItem);
        }
        if (this.activity.isPageScrolling && this.activity.userScrolledPosition != currentItem) {
            LogHelper.logInfo(PlayActivity.logTag, "onPageSelected() ::  userScrolledPosition (" + this.activity.userScrolledPosition + ") != currViewPagerItem (" + currentItem + ")");
            MusicPlaybackController.prepareSongAtPosition(this.activity.getApplicationContext(), currentItem);
            // Remembered so that a later selection of the same page does not prepare the song
            // again.
            this.activity.userScrolledPosition = currentItem;
            LogHelper.logInfo(PlayActivity.logTag, "onPageSelected() ::  setting userScrolledPosition to " + this.activity.userScrolledPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
