package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

class ConfirmDialogListener implements p {
    final DialogActivity activity;

    ConfirmDialogListener(DialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the lyrics flag before calling g() on the dialog that was passed in.
     */
    public void a(q dialog) {
        PlayerSettings.isLyricsVisible = true;
        dialog.g();
    }
}
