package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaCommandHandlerUtil;

/**
 * Deferred double press of the headset hook (NotificationBroadcast). It runs 500 ms after the
 * second press and skips to the next track, unless a third press came in meanwhile: that press
 * clears isDoubleClick, sets isTripleClick and plays the previous track itself.
 */
class DoubleClickHandler extends Handler {
    final Context context;

    DoubleClickHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PlayerSettings.isDoubleClick && !PlayerSettings.isTripleClick) {
            PlayerSettings.isDoubleClick = false;
            MediaCommandHandlerUtil.handleNext(context);
        }
    }
}
