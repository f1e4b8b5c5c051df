package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;

/**
 * Dialog click handler that shows a toast on the host activity and then finishes the intro
 * activity, whichever button was pressed.
 */
class PermissionDeniedDialogListener implements DialogInterface.OnClickListener {
    final PiIntroActivity introActivity;
    final Activity hostActivity;

    /**
     *
     * @param introActivity - instance of PiIntroActivity
     * @param hostActivity - our hostActivity that calls this class
     */
    PermissionDeniedDialogListener(PiIntroActivity introActivity, Activity hostActivity) {
        this.introActivity = introActivity;
        this.hostActivity = hostActivity;
    }

    /**
     * on click show a tooast message and then finish the activity
     *
     * @param dialog - the clicked dialog
     * @param which  - which button is clicked of the dialog
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The toast is shown before finish. It stays visible after the intro activity closes.
        Toast.makeText(hostActivity, R.string.grant_permission_toastt, Toast.LENGTH_SHORT).show();
        introActivity.finish();
    }
}
