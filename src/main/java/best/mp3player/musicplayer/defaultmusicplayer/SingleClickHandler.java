package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaCommandHandlerUtil;

/**
 * Deferred single press of the headset hook (NotificationBroadcast). It runs 500 ms after the
 * press and toggles play/pause only if no second press (isDoubleClick) or third press
 * (isTripleClick) came in meanwhile.
 */
class SingleClickHandler extends Handler {
    final Context context;

    SingleClickHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!PlayerSettings.isDoubleClick && !PlayerSettings.isTripleClick) {
            if (PlayHelperFunctions.playing) {
                MediaCommandHandlerUtil.handlePause(context);
            } else {
                MediaCommandHandlerUtil.handlePlay(context);
            }
        }
    }
}
