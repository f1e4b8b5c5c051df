/*
 * Click handler that shows an equalizer dialog listing one item per entry of the presets list
 * given at construction.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import java.util.ArrayList;

class EqualizerPresetsClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;
    final ArrayList presets;

    EqualizerPresetsClickListener(SettingsMainActivity activity, ArrayList presets) {
        this.activity = activity;
        this.presets = presets;
    }

    @Override
    public void onClick(View v) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.equalizer));

        // Copying into a String array needs every entry to be a String, or toArray throws
        // ArrayStoreException. EqualizerChoiceListener receives this listener to handle the tapped
        // item.
        builder.setItems(
                (CharSequence[]) presets.toArray(new String[presets.size()]),
                new EqualizerChoiceListener(this)
        );
        builder.show();
    }
}
