/*
 * Dialog button handler that cancels the dialog whose button was pressed, whatever the button
 * index; the settings activity passed in is only stored.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    final SettingsMainActivity mainActivity;
    CancelDialogClickListener(SettingsMainActivity settingsMainActivity)
    {
        mainActivity = settingsMainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // cancel() rather than dismiss() also fires any cancel listener registered on the dialog.
        dialog.cancel();
    }
}
