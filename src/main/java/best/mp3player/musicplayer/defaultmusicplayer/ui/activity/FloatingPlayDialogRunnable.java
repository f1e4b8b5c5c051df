/*
 * Deferred task for FloatingPlayDialogActivity that calls hideAdPlaceholder only if
 * PlayerSettings.isActive is true when it runs; otherwise it does nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class FloatingPlayDialogRunnable implements Runnable {
    final FloatingPlayDialogActivity activity;

    FloatingPlayDialogRunnable(FloatingPlayDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PlayerSettings.isActive) {
            activity.hideAdPlaceholder();
        }
    }
}
