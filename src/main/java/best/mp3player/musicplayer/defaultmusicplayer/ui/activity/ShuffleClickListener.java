/*
 * Click handler for the shuffle button. Turning shuffle on reorders the shared queue's song list
 * in place with a time-seeded Random. Turning it off rebuilds that list from the queue's recent
 * items. Both paths then move the queue position to the current song's new index, flip the shuffle
 * flag, tint the icon, refresh the player and save the now-playing state.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import java.util.Collections;
import java.util.Random;

class ShuffleClickListener implements View.OnClickListener {

  final PlayActivity playActivity;
  final Drawable shuffleIcon;
  final ImageView shuffleButton;

  ShuffleClickListener(PlayActivity playActivity, Drawable shuffleIcon, ImageView shuffleButton) {
    this.playActivity = playActivity;
    this.shuffleIcon = shuffleIcon;
    this.shuffleButton = shuffleButton;
  }

  @Override
  public void onClick(View v) {
    if (!NowPlayingState.isShuffleOn()) {
      Toast.makeText(playActivity.getApplicationContext(), R.string.shuffle_on_toast,
          Toast.LENGTH_LONG).show();
      long seed = System.nanoTime();
      // A fresh nanoTime seed on each click gives a different order each time.
      Collections.shuffle(PlaybackQueue.getInstance().getSongs(), new Random(seed));
      // The current song is found again after shuffling. For example, A at index 0 of [A,B,C] may
      // end at index 2 of [B,C,A], so the position becomes 2. indexOf returns -1 when the song is
      // absent, and that value is passed on as is.
      PlaybackQueue.getInstance().setPosition(
          PlaybackQueue.getInstance().getSongs().indexOf(NowPlayingState.getCurrentSong()));
      NowPlayingState.setShuffleOn(true);
      shuffleIcon.setColorFilter(Color.parseColor("#1DA1F2"), PorterDuff.Mode.SRC_ATOP);
      shuffleButton.setImageDrawable(shuffleIcon);
      playActivity.refreshPlayer();
    } else {
      Toast.makeText(playActivity.getApplicationContext(), R.string.shuffle_off_toast,
          Toast.LENGTH_LONG).show();
      // Restore the original, unshuffled order
      PlaybackQueue playbackQueue = PlaybackQueue.getInstance();
      // The list is cleared and refilled rather than replaced, keeping the same list object. The
      // order restored is whatever getRecentItems holds.
      playbackQueue.getSongs().clear();
      playbackQueue.getSongs().addAll(playbackQueue.getRecentItems());
      // The lookup repeats against the restored order, so the same song stays current at its new
      // index.
      playbackQueue.setPosition(
          playbackQueue.getSongs().indexOf(NowPlayingState.getCurrentSong()));
      NowPlayingState.setShuffleOn(false);
      shuffleIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
      shuffleButton.setImageDrawable(shuffleIcon);
      playActivity.refreshPlayer();
    }
    PreferenceStore2.getInstance().saveNowPlaying();
  }
}
