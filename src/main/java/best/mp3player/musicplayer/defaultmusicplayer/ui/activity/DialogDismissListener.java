package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import cn.pedant.SweetAlert.p;
import cn.pedant.SweetAlert.q;

class DialogDismissListener implements p {
    /**
     * The argument is not stored; the callback uses only the dialog passed in.
     */
    DialogDismissListener(SettingsRescanClickListener settingsRescanClickListener) {
    }

    @Override
    public void a(q dialog) {
        dialog.g();
    }
}
