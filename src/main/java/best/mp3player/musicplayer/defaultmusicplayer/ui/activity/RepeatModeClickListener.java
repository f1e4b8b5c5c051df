/*
 * Click handler for the repeat button. It advances the shared repeat mode, tints and swaps the
 * button icon, shows a toast, then saves the now-playing state. Both icons are handed in at
 * construction and tinted in place with setColorFilter.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class RepeatModeClickListener implements View.OnClickListener {

  final PlayActivity playActivity;
  final Drawable repeatIcon;
  final ImageView repeatButton;
  final Drawable repeatOneIcon;

  RepeatModeClickListener(PlayActivity playActivity, Drawable repeatIcon, ImageView repeatButton,
      Drawable repeatOneIcon) {
    this.playActivity = playActivity;
    this.repeatIcon = repeatIcon;
    this.repeatButton = repeatButton;
    this.repeatOneIcon = repeatOneIcon;
  }

  // Repeat modes cycle: 0 = off, 1 = repeat queue, 2 = repeat single song
  @Override
  public void onClick(View v) {
    // getRepeatMode is read up to twice. Any value other than 0 or 1, for example 5, falls to the
    // else branch and resets the mode to 0.
    if(NowPlayingState.getRepeatMode() == 0) {
      repeatIcon.setColorFilter(Color.parseColor("#1DA1F2"),PorterDuff.Mode.SRC_ATOP);
      repeatButton.setImageDrawable(repeatIcon);
      NowPlayingState.setRepeatMode(1);
      Toast.makeText(playActivity.getApplicationContext(), R.string.repeat_on_toast,
          Toast.LENGTH_LONG).show();
    } else if(NowPlayingState.getRepeatMode() == 1) {
      // Only the single-repeat icon is tinted blue here. The plain icon keeps its blue tint until
      // the next click turns it white.
      repeatOneIcon.setColorFilter(Color.parseColor("#1DA1F2"),PorterDuff.Mode.SRC_ATOP);
      repeatButton.setImageDrawable(repeatOneIcon);
      NowPlayingState.setRepeatMode(2);
      Toast.makeText(playActivity.getApplicationContext(), R.string.single_repeat_on,
          Toast.LENGTH_LONG).show();
    } else {
      repeatIcon.setColorFilter(Color.parseColor("#FFFFFF"),PorterDuff.Mode.SRC_ATOP);
      repeatButton.setImageDrawable(repeatIcon);
      NowPlayingState.setRepeatMode(0);
      Toast.makeText(playActivity.getApplicationContext(), R.string.repeat_off_toast,
          Toast.LENGTH_LONG).show();
    }
    // Runs after every branch, so each new mode is stored along with the rest of the now-playing
    // state.
    PreferenceStore2.getInstance().saveNowPlaying();
  }

}
