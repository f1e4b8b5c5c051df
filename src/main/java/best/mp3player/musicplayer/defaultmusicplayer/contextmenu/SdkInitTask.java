/*
 * Runs on whatever executor it is given. It loads usage statistics, applies ad settings, then
 * initialises the SDKs with the stored context, in that order.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

final class SdkInitTask implements Runnable {

    private final Context context;

    SdkInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PreferenceStore2.getInstance().loadUsageStatistics();
        SdkUtil.applyAdSettings();
        SdkUtil.initSdks(context);
    }
}
