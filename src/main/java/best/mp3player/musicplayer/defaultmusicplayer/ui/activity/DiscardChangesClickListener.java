/*
 * Click handler that asks, through a confirmation alert, whether to discard edits in the edit-info
 * activity; Yes goes to a listener that finishes that activity, No to one that takes no action.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.R;

class DiscardChangesClickListener implements View.OnClickListener
{
    final EditInfoActivity activity;

    DiscardChangesClickListener(EditInfoActivity anActivity)
    {
        activity = anActivity;
    }

    @Override
    public void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.confirm_text);

        builder.setMessage(R.string.discard_changes_message);

        // Passes itself rather than the activity, so the Yes listener reaches the activity through
        // this object's activity field.
        builder.setPositiveButton(android.R.string.yes, new DiscardYesClickListener(this));

        builder.setNegativeButton(android.R.string.no, new DiscardNoClickListener(this));

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.show();
    }
}
