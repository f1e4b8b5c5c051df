/*
 * Looks up the power-saver screen's views in a source view, stores them in PowerSaverActivity's
 * fields, and attaches click listeners to the play/pause, previous and next image views. Each of
 * those three listeners is built from this binding and the activity. unbind() reverses the work:
 * it nulls every field it set, detaches the three listeners and drops its own references to those
 * views. It may run only once per binding.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews.SlideToUnlockView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PowerSaverActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private PowerSaverActivity target;

  /**
   * The play/pause, previous and next views are kept here as well as in the activity, so unbind()
   * can still remove their click listeners after it has nulled the activity's fields.
   */
  private View playPauseView;

  private View previousView;

  private View nextView;

  public PowerSaverActivity_ViewBinding(final PowerSaverActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is first found as a plain View, then cast to ImageView
    // for the field, so the error text for a missing view names both the field and the click
    // method.
    View view;
    target.slideToUnlockView = Utils.findRequiredViewAsType(source, R.id.slideToUnlockView, "field 'slideToUnlockView'", SlideToUnlockView.class);
    view = Utils.findRequiredView(source, R.id.power_save_play_pause, "field 'powerSavePlayPause' and method 'onViewClicked'");
    target.powerSavePlayPause = Utils.castView(view, R.id.power_save_play_pause, "field 'powerSavePlayPause'", ImageView.class);
    playPauseView = view;
    // Each of the three buttons gets a listener of its own type, and every one of them is handed
    // this binding and the activity.
    view.setOnClickListener(new PowerSaverClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.power_saver_previous, "field 'powerSaverPrevious' and method 'onViewClicked'");
    target.powerSaverPrevious = Utils.castView(view, R.id.power_saver_previous, "field 'powerSaverPrevious'", ImageView.class);
    previousView = view;
    view.setOnClickListener(new PowerSaverViewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.power_saver_next, "field 'powerSaverNext' and method 'onViewClicked'");
    target.powerSaverNext = Utils.castView(view, R.id.power_saver_next, "field 'powerSaverNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new PowerSaverClickAction(this, target));
    target.powerSaverArtistName = Utils.findRequiredViewAsType(source, R.id.power_saver_artist_name, "field 'powerSaverArtistName'", TextView.class);
    target.powerSaverTitle = Utils.findRequiredViewAsType(source, R.id.power_saver_title, "field 'powerSaverTitle'", TextView.class);
    target.powerSaverPiMusicPlayerText = Utils.findRequiredViewAsType(source, R.id.power_saver_pi_music_player_text, "field 'powerSaverPiMusicPlayerText'", TextView.class);
    target.powerSaverPiMusicPlayerLogo = Utils.findRequiredViewAsType(source, R.id.power_saver_pi_music_player_logo, "field 'powerSaverPiMusicPlayerLogo'", ImageView.class);
    target.powerSaverPoweredByText = Utils.findRequiredViewAsType(source, R.id.power_saver_powered_by_text, "field 'powerSaverPoweredByText'", TextView.class);
    target.powerSaverYtLogo = Utils.findRequiredViewAsType(source, R.id.power_saver_yt_logo, "field 'powerSaverYtLogo'", ImageView.class);
    target.powerSaverCenterAlbumArt = Utils.findRequiredViewAsType(source, R.id.power_saver_center_album_art, "field 'powerSaverCenterAlbumArt'", ImageView.class);
    target.poweredByBracket = Utils.findRequiredViewAsType(source, R.id.powered_by_bracket, "field 'poweredByBracket'", TextView.class);
  }

  @Override
  public void unbind() {
    PowerSaverActivity target = this.target;
    // A repeated call fails at once rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slideToUnlockView = null;
    target.powerSavePlayPause = null;
    target.powerSaverPrevious = null;
    target.powerSaverNext = null;
    target.powerSaverArtistName = null;
    target.powerSaverTitle = null;
    target.powerSaverPiMusicPlayerText = null;
    target.powerSaverPiMusicPlayerLogo = null;
    target.powerSaverPoweredByText = null;
    target.powerSaverYtLogo = null;
    target.powerSaverCenterAlbumArt = null;
    target.poweredByBracket = null;

    // Listeners are detached because they were constructed with the activity; the views then no
    // longer keep it reachable through them.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
