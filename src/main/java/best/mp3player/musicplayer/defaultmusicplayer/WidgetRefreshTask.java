/*
 * Runnable that redraws the widget views through the provider and then clears
 * BootCompleteReceiver.bootCompleted.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.model.receiver.BootCompleteReceiver;

class WidgetRefreshTask implements Runnable {
    final Context context;
    final MyWidgetProvider provider;

    WidgetRefreshTask(MyWidgetProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public void run() {
        provider.updateWidgetViews(context);
        // The flag is cleared only after the update, so it is still set while updateWidgetViews
        // runs.
        BootCompleteReceiver.bootCompleted = false;
    }
}
