/*
 * Runs when the user confirms the blacklist-removal dialog. It removes the chosen folders through
 * the blacklist helper, drops them from the adapter, clears PlayerListStore and signals
 * QueueNotifier observers. It then reuses the same dialog to show a success message. When the
 * adapter is left empty, the empty-list message replaces the recycler view.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.QueueNotifier;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

class BlacklistRemoveConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final BlacklistRemoveClickListener parent;
    final List selectedFolders;

    BlacklistRemoveConfirmListener(BlacklistRemoveClickListener parent, List selectedFolders) {
        this.parent = parent;
        this.selectedFolders = selectedFolders;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        MyApplicationHelper.getInstance().getBlacklistHelper().removeFolders(selectedFolders, parent.activity);
        parent.activity.folderAdapter.removeSelectedItems();
        // Cached lists are cleared after the blacklist changes, so later reads do not reuse lists
        // built under the old blacklist; markChanged is called before notifyObservers.
        PlayerListStore.getInstance().clearAll();
        QueueNotifier.getInstance().markChanged();
        QueueNotifier.getInstance().notifyObservers();
        // The size is read after removeSelectedItems, so removing 2 of 2 folders leaves 0 items
        // and switches to the empty message.
        if (parent.activity.folderAdapter.getItems().size() <= 0) {
            parent.activity.sorryMessageView.setVisibility(View.VISIBLE);
            parent.activity.sorryMessageView.setTextColor(ThemeColors.textColor);
            parent.activity.folderRecyclerView.setVisibility(View.GONE);
        }

        sweetAlertDialog.setTitleText(parent.activity.getString(R.string.success));
        sweetAlertDialog.setContentText(parent.activity.getString(R.string.selected_have_been_removed_from_blacklist));
        sweetAlertDialog.setConfirmText(parent.activity.getString(R.string.ok_capital_text));
        // Clearing the confirm listener keeps a second tap on OK from running the removal again.
        sweetAlertDialog.setConfirmClickListener(null);
        sweetAlertDialog.showCancelButton(false);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }
}
