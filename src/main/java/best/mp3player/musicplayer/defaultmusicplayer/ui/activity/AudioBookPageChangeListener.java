/*
 * Keeps the ViewPager's selected page index in the audiobook and podcast activity's currentPage
 * field.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import androidx.viewpager.widget.ViewPager;

class AudioBookPageChangeListener implements ViewPager.OnPageChangeListener {

  final AudioBookPodcastActivity audioBookActivity;

  AudioBookPageChangeListener(AudioBookPodcastActivity audioBookActivity) {
    this.audioBookActivity = audioBookActivity;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void onPageScrollStateChanged(int state) {}

  /**
   * Only the selected index is recorded; scroll offsets and scroll state changes are ignored.
   */
  @Override
  public void onPageSelected(int position) {
    audioBookActivity.currentPage = position;
  }
}
