/*
 * Dialog button handler that shows a short toast with the grant_permission_toastt text and then
 * finishes the PiIntroActivity.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.content.DialogInterface;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;

class PermissionDeniedFinishListener implements DialogInterface.OnClickListener {
    final PiIntroActivity introActivity;

    /**
     * @param introActivity - PiIntroActivity
     */
    PermissionDeniedFinishListener(PiIntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The toast is shown before finish() and uses the activity as its context, and a toast
        // stays on screen after the activity closes.
        Toast.makeText(introActivity, R.string.grant_permission_toastt, Toast.LENGTH_SHORT).show();
        introActivity.finish();
    }
}
