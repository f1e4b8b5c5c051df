package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import butterknife.b.b_2;

class PowerSaverClickAction extends b_2 {
    final PowerSaverActivity activity;

    /**
     * The binding argument is not kept; only the activity is used.
     */
    PowerSaverClickAction(PowerSaverActivity_ViewBinding binding, PowerSaverActivity powerSaver) {
        this.activity = powerSaver;
    }

    @Override
    public void a(View v) {
        // Every bound click is forwarded with its view.
        activity.onViewClicked(v);
    }
}
