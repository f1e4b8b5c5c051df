/*
 * Handles a tap on the remove control of the blacklisted-folders screen. When the activity's
 * adapter has selected folders, it copies them into a list and shows a warning dialog. That
 * dialog's confirm button hands the list to BlacklistRemoveConfirmListener, and its cancel button
 * goes to SecondDialogDismissListener. With no adapter, or with an empty selection, it only shows
 * a toast.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class BlacklistRemoveClickListener implements View.OnClickListener {
    final BlackListedFoldersSelectActivity activity;

    BlacklistRemoveClickListener(BlackListedFoldersSelectActivity blackListedFoldersSelectActivity) {
        this.activity = blackListedFoldersSelectActivity;
    }

    @Override
    public void onClick(View view) {
        BlacklistAdapter adapter = activity.folderAdapter;
        if (adapter != null) {
            Set selectedItems = adapter.getSelectedItems();
            if (selectedItems != null && selectedItems.size() > 0) {
                // The selection is copied into a new list, so the confirm listener gets the
                // folders chosen at tap time even if the adapter's set changes while the dialog is
                // open.
                List selectedItemsList = new ArrayList();
                selectedItemsList.addAll(selectedItems);
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(activity.getString(R.string.please_note));
                sweetAlertDialog.setContentText(activity.getString(R.string.selected_will_remove_from_blacklist));
                sweetAlertDialog.setConfirmText(activity.getString(R.string.ok_capital_text));
                sweetAlertDialog.setConfirmClickListener(new BlacklistRemoveConfirmListener(this, selectedItemsList));
                sweetAlertDialog.setCancelText(activity.getString(R.string.cancel_text));
                sweetAlertDialog.setCancelClickListener(new SecondDialogDismissListener(this));
                sweetAlertDialog.show();
            } else {
                Toast.makeText(activity, R.string.select_atleast_one_item, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A missing adapter gets the same select-at-least-one toast as an empty selection.
            Toast.makeText(activity, R.string.select_atleast_one_item, Toast.LENGTH_SHORT).show();
        }
    }
}
