package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import butterknife.b.b_2;

class PowerSaverViewClickListener extends b_2 {

  final PowerSaverActivity powerSaverActivity;

  PowerSaverViewClickListener(PowerSaverActivity_ViewBinding binding, PowerSaverActivity powerSaverActivity) {
    super();
    this.powerSaverActivity = powerSaverActivity;
  }

  @Override  // butterknife.b.b_2
  public void a(View view) {
    this.powerSaverActivity.onViewClicked(view);
  }
}
