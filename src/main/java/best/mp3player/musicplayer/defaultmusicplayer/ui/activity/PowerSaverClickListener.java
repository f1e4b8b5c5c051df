/*
 * ButterKnife debounced click handler that forwards clicks to the power saver activity's
 * onViewClicked; the binding argument is not stored.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PowerSaverClickListener extends DebouncingOnClickListener {

  final PowerSaverActivity powerSaverActivity;

  PowerSaverClickListener(PowerSaverActivity_ViewBinding binding, PowerSaverActivity powerSaverActivity) {
    super();
    this.powerSaverActivity = powerSaverActivity;
  }

  @Override  // butterknife.internal.DebouncingOnClickListener
  public void doClick(View view) {
    // Rapid repeated taps are filtered by the DebouncingOnClickListener base class before doClick
    // runs.
    this.powerSaverActivity.onViewClicked(view);
  }
}
