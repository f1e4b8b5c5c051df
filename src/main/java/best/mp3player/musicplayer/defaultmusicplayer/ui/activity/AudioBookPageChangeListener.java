package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import androidx.viewpager.widget.k_2;

class AudioBookPageChangeListener implements k_2 {

  final AudioBookPodcastActivity audioBookActivity;

  AudioBookPageChangeListener(AudioBookPodcastActivity audioBookActivity) {
    this.audioBookActivity = audioBookActivity;
  }

  @Override
  public void a(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void b(int state) {}

  @Override
  public void c(int position) {
    audioBookActivity.currentPage = position;
  }
}
