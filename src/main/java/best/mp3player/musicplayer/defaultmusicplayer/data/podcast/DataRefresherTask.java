/*
 * Timer task scheduled by DataRefresherUtils; when the delay ends, it runs refreshAll on the
 * timer's own thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import java.util.TimerTask;

class DataRefresherTask extends TimerTask {
    @Override
    public void run() {
        LogHelper.logInfo(DataRefresherUtils.logTag, "DataRefresherTimerTask --> We are gonna refresh all the data NOW");
        DataRefresherUtils.refreshAll();
    }
}
