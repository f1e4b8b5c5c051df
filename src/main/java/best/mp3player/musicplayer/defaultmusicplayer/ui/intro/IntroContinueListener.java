/*
 * Dialog button handler that calls openAppSettings on the PiIntroActivity it was given.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.content.DialogInterface;

class IntroContinueListener implements DialogInterface.OnClickListener {
    final PiIntroActivity introActivity;

    /**
     * @param introActivity - PiIntroActivity
     */
    IntroContinueListener(PiIntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and button index are ignored, so any button wired to this listener does the
        // same thing.
        introActivity.openAppSettings();
    }
}
