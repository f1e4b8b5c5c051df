/*
 * Handles a choice in the equalizer picker by switching the shared PlayerState.currentIndex
 * between the player equalizer (0) and the system equalizer (1). When the selection really
 * changes, it asks the current player, if one exists, to reapply its audio effects, updates the
 * option label on the launching activity, shows a toast and records the choice in analytics.
 * Choosing the option that is already active changes nothing; switching back to the player
 * equalizer also shows an information dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;

import cn.pedant.SweetAlert.SweetAlertDialog;

class EqualizerChoiceListener implements DialogInterface.OnClickListener
{
    final EqualizerPresetsClickListener launcherListener;

    EqualizerChoiceListener(EqualizerPresetsClickListener anActivity)
    {
        launcherListener = anActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Item 1 is the system equalizer; every other index, including 0, falls to the else branch
        // and means the player equalizer.
        if (which == 1)
        {
            final int PLAYER_EQ_RADIO_BUTTON = 0;

            // Switches only when the player equalizer is active; any other stored value leaves
            // everything untouched.
            if (PlayerState.currentIndex == PLAYER_EQ_RADIO_BUTTON)
            {
                final int SYSTEM_EQ_RADIO_BUTTON = 1;

                PlayerState.currentIndex = SYSTEM_EQ_RADIO_BUTTON;

                // Effects are reapplied only when a player exists; otherwise only the shared index
                // changes.
                if (MyApplicationHelper.getInstance().getPlayer() != null)
                {
                    // The index was updated just above, so it already holds the new value when
                    // this call is made.
                    MyApplicationHelper.getInstance().getPlayer().changeAudioEffectsType(launcherListener.activity.getApplicationContext());

                }

                launcherListener.activity.equalizerOptionText.setText(R.string.use_system_eq);
                Toast.makeText(launcherListener.activity, R.string.system_eq_used_toast, Toast.LENGTH_SHORT).show();

                // Analytics failures are caught and printed so they cannot interrupt a switch that
                // has already been applied.
                try
                {
                    AnalyticsTracker.getInstance().setSystemEqualizerProperty(true);

                    FirebaseAnalyticsLogger.getInstance().logEventName("System_Equalizer_Selected");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


        }

        else
        {
            final int PLAYER_EQ_RADIO_BUTTON = 0;

            // Already on the player equalizer, so there is nothing to change.
            if (PlayerState.currentIndex == PLAYER_EQ_RADIO_BUTTON)
            {
                return;
            }

            final int SYSTEM_EQ_RADIO_BUTTON = 1;

            if (PlayerState.currentIndex == SYSTEM_EQ_RADIO_BUTTON)
            {
                // show() does not wait for the user; the switch below runs at once while the
                // dialog is visible.
                SweetAlertDialog infoDialog = new SweetAlertDialog
                        (launcherListener.activity, 3);

                infoDialog.setTitleText(launcherListener.activity.getString(R.string.pi_equalizer_selected_text));
                infoDialog.setContentText(launcherListener.activity.getString(R.string.pi_equalizer_selected_info));
                infoDialog.setConfirmText(launcherListener.activity.getString(R.string.ok_capital_text));

                infoDialog.show();

                PlayerState.currentIndex = PLAYER_EQ_RADIO_BUTTON;

                if (MyApplicationHelper.getInstance().getPlayer() != null)
                {
                    MyApplicationHelper.getInstance().getPlayer().changeAudioEffectsType(launcherListener.activity.getApplicationContext());
                }

                launcherListener.activity.equalizerOptionText.setText(R.string.use_pi_equalizer_text);
                Toast.makeText(launcherListener.activity, R.string.pi_eq_used_toast, Toast.LENGTH_SHORT).show();

                try
                {
                    AnalyticsTracker.getInstance().setSystemEqualizerProperty(false);

                    FirebaseAnalyticsLogger.getInstance().logEventName("Pi_Equalizer_Selected");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


        }

    }
}
