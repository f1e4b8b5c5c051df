/*
 * Runs on the application executor for PiEventsHandler.sendDauAggregationEvent. It builds a
 * UserInfo snapshot and sends the daily-active event and day counters to both the Firebase and
 * Facebook loggers. It then stores a new last-opened timestamp. That step comes last, so
 * getDaysSinceFirstOpen still measures from the previous stored open, and the handler's once-a-day
 * gate restarts from this run.
 */
package best.mp3player.musicplayer.defaultmusicplayer.mediadetection;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.FacebookAnalytics;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

class AggregationEventTask implements Runnable {
    final PiEventsHandler handler;

    AggregationEventTask(PiEventsHandler piEventsHandler) {
        this.handler = piEventsHandler;
    }

    @Override
    public void run() {
        UserInfo userInfo = this.handler.buildUserInfo();
        FirebaseAnalyticsLogger.getInstance().logSongEvent("DAU_Aggregation_Event_V5_FA", userInfo);
        FacebookAnalytics.getInstance().logSongEvent("DAU_Aggregation_Event_V5", userInfo);
        int daysSinceInstall = this.handler.getDaysSinceInstall(userInfo.getFirstInstallTime());
        int daysSinceFirstOpen = this.handler.getDaysSinceFirstOpen();
        FirebaseAnalyticsLogger.getInstance().logDay(daysSinceInstall);
        FirebaseAnalyticsLogger.getInstance().logLastOpened(daysSinceFirstOpen);
        FacebookAnalytics.getInstance().logDayNumber(daysSinceInstall);
        FacebookAnalytics.getInstance().logLastOpened(daysSinceFirstOpen);
        PreferenceStore2.getInstance().setLastOpenedTimeStamp();
    }
}
