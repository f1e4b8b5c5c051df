/*
 * Dispatches player messages to the floating player fragment by message.what, updating the play
 * and pause marks, the keep-screen-on flag, the duration, the seek position and the error display.
 * It returns true only for codes it fully consumes. Codes 19, 20, 24, 25 and any unlisted code
 * return false, so the Handler still passes them to its own handleMessage.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.os.Handler;
import android.os.Message;

class PlayerHandlerCallback implements Handler.Callback {
    final FloatingPlayDialogFragment fragment;

    PlayerHandlerCallback(FloatingPlayDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    public boolean handleMessage(Message message) {
        boolean handled = true;
        switch (message.what) {
            case 16:
                fragment.markPlaying();
                // Sets the seek bar to the stored songDuration value.
                fragment.mSeekBar.setProgress(fragment.songDuration);
                break;
            case 17:
                fragment.showError();
                break;
            case 19:
                fragment.pauseSong();
                handled = false;
                break;
            case 20:
                fragment.togglePlayPause();
                handled = false;
                break;
            case 23:
                // arg1 carries the value given to setSongDuration.
                fragment.setSongDuration(message.arg1);
                break;
            case 24:
                fragment.markPlaying();
                // The playing mark clears keep-screen-on, while the paused case below sets it.
                fragment.clearKeepScreenOn();
                handled = false;
                break;
            case 25:
                fragment.markPaused();
                fragment.setKeepScreenOn();
                handled = false;
                break;
            case 26:
                // Stored on the fragment as well as shown on the bar, so this handler and
                // SeekBarListener share the last known position.
                fragment.trackProgress = message.arg1;
                fragment.mSeekBar.setProgress(fragment.trackProgress);
                break;
            case 27:
                fragment.showError();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
