/*
 * Handles update messages on the helper's update thread and limits how often the notification is
 * rebuilt. Before updating, it previews the smoothed rate with the estimator without changing its
 * state. If the rate is below 4 it updates the notification and then records the update. Otherwise
 * it replaces all queued update messages with one retry 200 ms later.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

/*
 * Handler that performs the asynchronous update of the media notification.
 */
class NotificationHandler extends Handler {
    final MediaNotificationHelper helper;
    /**
     * The looper passed in decides which thread handleMessage runs on; the helper passes its
     * update thread's looper.
     */
    public NotificationHandler(MediaNotificationHelper helper, Looper looper) {
        super(looper);
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MediaNotificationHelper.MEDIA_NOTIFICATION_UPDATE: {
                // getUpdateRate does not change the estimator, so refused attempts are not
                // counted; before the first recorded update it returns 0, so the first update
                // always runs.
                float rate = helper.rateEstimator.getUpdateRate(System.currentTimeMillis());

                LogHelper.logInfo("NotificationHandler","handleMessage() :: MEDIA_NOTIFICATION_UPDATE : estimated notification update frequency rate : [ " + rate + " ] ");

                if(rate < 4.0f) {
                    // Update the notification only if updates are less than threshold
                    Context applicationContext = MyApplicationHelper.getInstance().getContext();
                    helper.updateNotification(applicationContext);
                    // Records the update only after it has run; for example, from the starting
                    // interval estimate of 1000 s, a second update 0.1 s after the first gives 0.8
                    // × 1000 + 0.2 × 0.1 = 800.02 s, a rate of about 0.00125.
                    LogHelper.logInfo("NotificationHandler","handleMessage() :: MEDIA_NOTIFICATION_UPDATE : rate after notification update : [ " + helper.rateEstimator.updateAndGetRate(System.currentTimeMillis()) + " ] ");
                }
                else {

                    // Retry later, once the notification update frequency rate drops below 4 Hz.
                    helper.handler.removeMessages(MediaNotificationHelper.MEDIA_NOTIFICATION_UPDATE);

                    // The removeMessages call just above drops every queued update, so a burst of
                    // scheduleUpdate calls collapses into this one delayed retry.
                    Message delayedUpdateMsg = new Message();
                    delayedUpdateMsg.what = MediaNotificationHelper.MEDIA_NOTIFICATION_UPDATE;

                    // When the retry arrives it goes through the same check again, with 200 ms
                    // more elapsed time lowering the estimate.
                    LogHelper.logInfo("NotificationHandler","handleMessage() :: MEDIA_NOTIFICATION_UPDATE : notification update rate is above threshold(4), will try after 200ms.");

                    // Will not exceed 5Hz with 200ms delay
                    helper.handler.sendMessageDelayed(delayedUpdateMsg, 200);
                }

                break;
            }
        }
    }
}
