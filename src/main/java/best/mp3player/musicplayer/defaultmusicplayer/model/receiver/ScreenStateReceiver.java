/*
 * Wraps a dynamically registered receiver for screen-off broadcasts and forwards each one to a
 * single listener. register stores the listener on every call but registers with the context only
 * once, guarded by a flag. unregister drops the listener and unregisters the receiver from the
 * context.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

public class ScreenStateReceiver extends BroadcastReceiver {

    private static final String TAG = LogHelper.toLogTag("SSChangeReceiver");
    private boolean registered = false;
    private ScreenOffListener listener = null;

    public void register(Context context, ScreenOffListener listener) {
        // Set before the flag check, so calling register again replaces the listener even when
        // already registered; only the latest caller receives events.
        this.listener = listener;

        if (!registered) {
            LogHelper.logInfo(TAG, "register() :: registering for lock screen state change events");
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            try {
                LogHelper.logInfo(TAG, "unregister() :: unregistering lock screen state change events");
                this.listener = null;
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                LogHelper.logInfo(TAG, "unregister() :: received illegalArgumentException while unregistering state change listener");
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // The listener is nulled by unregister, and a broadcast can still arrive afterwards,
            // so this check is needed.
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }
}
