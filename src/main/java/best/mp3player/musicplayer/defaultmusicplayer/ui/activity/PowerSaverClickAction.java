/*
 * Debounced click handler that passes each click to the power saver activity's onViewClicked. The
 * binding argument is not kept.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PowerSaverClickAction extends DebouncingOnClickListener {
    final PowerSaverActivity activity;

    PowerSaverClickAction(PowerSaverActivity_ViewBinding binding, PowerSaverActivity powerSaver) {
        this.activity = powerSaver;
    }

    @Override
    public void doClick(View v) {
        activity.onViewClicked(v);
    }
}
