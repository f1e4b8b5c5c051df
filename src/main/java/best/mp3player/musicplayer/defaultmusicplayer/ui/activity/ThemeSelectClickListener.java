/*
 * On click, shows a titled list dialog of the theme names supplied at construction. A tap on a
 * name is handled by a ThemeChoiceListener that receives this listener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import java.util.ArrayList;

class ThemeSelectClickListener implements View.OnClickListener {
    final SettingsMainActivity settingsActivity;
    final ArrayList themeNames;

    ThemeSelectClickListener(SettingsMainActivity settingsMainActivity, ArrayList arrayList) {
        this.settingsActivity = settingsMainActivity;
        this.themeNames = arrayList;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.settingsActivity);
        builder.setTitle(R.string.pls_select_theme);
        // The list is copied into a String array, so every element must be a String, or toArray
        // throws ArrayStoreException.
        builder.setItems((CharSequence[]) this.themeNames.toArray(new String[this.themeNames.size()]), new ThemeChoiceListener(this));
        builder.show();
    }
}
