/*
 * Debounces full data refreshes. tryRefreshAll sets the shared PlayerSettings.isLocked flag and
 * schedules one refresh five seconds later. The refresh clears every PlayerListStore slot,
 * notifies the queue and update observers, and then clears the flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.QueueNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.UpdateObservable;

import java.util.Timer;

public class DataRefresherUtils {
    static String logTag;

    static {
        DataRefresherUtils.logTag = LogHelper.toLogTag("DataRefresherUtils");
    }

    static void refreshAll() {
        DataRefresherUtils.doRefresh();
    }

    private static void doRefresh() {
        PlayerListStore.getInstance().clearAll();
        QueueNotifier.getInstance().markChanged();
        QueueNotifier.getInstance().notifyObservers();
        UpdateObservable.getInstance().markChanged();
        UpdateObservable.getInstance().notifyObservers();
        // Unlocking only after the store is cleared and observers are notified lets the next
        // tryRefreshAll schedule a new refresh.
        PlayerSettings.isLocked = false;
    }

    private static void scheduleRefresh() {
        // Each call creates its own Timer, with a delay of 5000 ms.
        new Timer().schedule(new DataRefresherTask(), 5000);
    }

    public static void tryRefreshAll() {
        // Calls made while a refresh is pending or a delete runs are dropped, so several calls
        // within the delay give one refresh.
        if (PlayerSettings.isLocked || DeleteHelper.deleteInProgress)
            return;
        PlayerSettings.isLocked = true;
        LogHelper.logInfo(DataRefresherUtils.logTag, "tryRefreshingAllData --> We are gonna refresh all the data in 5 seconds");
        DataRefresherUtils.scheduleRefresh();
    }
}
