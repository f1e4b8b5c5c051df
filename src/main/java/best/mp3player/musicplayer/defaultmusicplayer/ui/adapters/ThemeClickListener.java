/*
 * Handles the apply button of the background picker and checks three cases in order. If the button
 * reads "Buy this pack", it opens the purchase dialog. Otherwise, if the current theme is not
 * Gloss, it offers to switch through a YES/NO dialog. Only when Gloss is active does it store the
 * selected image id as the default background, show a toast and refresh the stored preferences.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class ThemeClickListener implements View.OnClickListener {
    final BgSelectionAdapter owner;

    ThemeClickListener(BgSelectionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The branch depends on the button's shown text, so changing that label anywhere changes
        // which path runs.
        if (this.owner.prevButton.getText().toString().equals("Buy this pack")) {
                new BgPackDialog(owner).showBgDialog(this.owner.activity);
                return;
        } else if (ThemeColors.themeId != 2) {
            // 2 is the Gloss theme
            AlertDialog create = new AlertDialog.Builder(this.owner.activity).create();
            create.setTitle("Oops!");
            create.setMessage("Your current theme is not Gloss Theme. Do you want to change it to Gloss Theme and apply the new background?");
            // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
            create.setButton(-1, "YES", new ThemeConfirmListener(this));
            create.setButton(-2, "NO", new CancelClickListener(this));
            create.show();
            return;
        } else {
            // The id is read from imageIds at selectedIndex, which BgSelectClickListener sets to
            // the thumbnail tapped last.
            PlayerSettings.defaultBackgroundId = (Integer) this.owner.imageIds.get(this.owner.selectedIndex);
            Toast.makeText(this.owner.activity, "Gloss Theme background has been changed", Toast.LENGTH_SHORT).show();
            PreferenceStore2.getInstance().refreshFromContext();
            return;
        }
    }
}
