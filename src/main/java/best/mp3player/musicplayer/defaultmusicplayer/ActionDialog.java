package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Dialog;

/**
 * A dialog with a confirm and a cancel button: DialogActionListener runs performAction, and
 * CancelButtonListener only cancels the dialog.
 */
class ActionDialog {
    final Dialog dialog;
    private final Runnable action;

    ActionDialog(Dialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    /**
     * Runs the action, then closes the dialog.
     */
    void performAction() {
        if (action != null) {
            action.run();
        }
        dialog.dismiss();
    }
}
