/*
 * Confirms a gloss theme background choice. It closes the dialog, switches ThemeColors to theme
 * type 2, stores the image id at the owner's selectedIndex as the default background, shows a
 * toast and refreshes the preference store.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.DialogInterface;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class ThemeConfirmListener implements DialogInterface.OnClickListener {
    final ThemeClickListener parent;

    ThemeConfirmListener(ThemeClickListener themeClickListener) {
        this.parent = themeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ThemeColors.applyTheme(2);
        // selectedIndex must be a valid index into imageIds, whose entries must be Integers; the
        // value is unboxed into defaultBackgroundId.
        PlayerSettings.defaultBackgroundId = (Integer) parent.owner.imageIds.get(parent.owner.selectedIndex);

        Toast.makeText(parent.owner.activity, "Gloss Theme background has been changed", Toast.LENGTH_SHORT).show();
        // The refresh runs after both the theme and the background id have been set.
        PreferenceStore2.getInstance().refreshFromContext();
    }
}
