/*
 * Flips the settings activity's floating-lyrics checkbox each time its view is clicked.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

class ToggleCheckedClickListener implements View.OnClickListener
{
    final SettingsMainActivity mainActivity;

    ToggleCheckedClickListener(SettingsMainActivity settingsMainActivity)
    {
        mainActivity = settingsMainActivity;
    }

    @Override
    public void onClick(View v)
    {
        if (mainActivity.floatingLyricsCheckBox.isChecked())
        {
            // setChecked fires the checkbox's own change listener, if one is set, just as a direct
            // tap would.
            mainActivity.floatingLyricsCheckBox.setChecked(false);
        }
        else
        {
            mainActivity.floatingLyricsCheckBox.setChecked(true);
        }
    }
}
