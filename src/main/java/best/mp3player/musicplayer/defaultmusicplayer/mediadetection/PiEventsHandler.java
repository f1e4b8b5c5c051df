/*
 * Gathers install times, version, device, locale and ad state into a UserInfo and sends
 * aggregation events with it to the Firebase and Facebook loggers. The last-opened timestamp in
 * PreferenceStore2 is shared state. The daily-active path skips sending when that timestamp is
 * under 24 hours old, and AggregationEventTask refreshes it after sending. The active-users event
 * runs on the calling thread with no gate. Session end logs the day's playing time and then resets
 * it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.mediadetection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FacebookAnalytics;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import java.util.Locale;

public class PiEventsHandler {
  private Context context;
  private static final String TAG = LogHelper.toLogTag("PiEventsHandler");

  public PiEventsHandler(Context context) {
    this.context = context;
  }

  /**
   * Install and update times come from two separate PackageInfo lookups; each falls back to -1,
   * which the day count and the same-install check both treat as unknown.
   */
  public UserInfo buildUserInfo() {
    long lastUpdateTime = getLastUpdateTime();
    long firstInstallTime = getFirstInstallTime();
    String adState = getAdState();

    UserInfo userInfo = new UserInfo();
    userInfo.setFirstInstallTime(firstInstallTime);
    userInfo.setLastUpdateTime(lastUpdateTime);
    userInfo.setSameInstall(isSameInstallTime(firstInstallTime, lastUpdateTime));
    userInfo.setDaysSinceInstall(getDaysSinceInstall(firstInstallTime));
    userInfo.setDaysSinceFirstOpen(getDaysSinceFirstOpen());
    userInfo.setVersionName(getVersionName());
    userInfo.setVersionCode(getVersionCode());
    userInfo.setManufacturer(getManufacturer());
    userInfo.setSdkVersion(getSdkVersion());
    userInfo.setLocale(getLocale());
    userInfo.setAdState(adState);
    return userInfo;
  }

  public static void sendAppOpenEvent(Context context) {
    ContextEventTask contextEventTask = new ContextEventTask(context);
    // Queued on the shared application executor; the caller does not wait for the properties to be
    // logged.
    execute(contextEventTask);
  }

  /**
   * Checks whether the app was already opened within the last day.
   */
  private boolean isAppOpenedAlready(){

    long lastOpenedItems = PreferenceStore2.getInstance().getLastOpenedTimeStamp();
    boolean isAppOpenedAlready ;

    // A stored value of 0 means no open has been recorded yet, so the event is allowed.
    if(lastOpenedItems == 0)
      return false;

    try {
      long previousOpenedOn = lastOpenedItems;
      long currentTimeStamp = System.currentTimeMillis();
      // Example: stored 10:00 yesterday, now 09:00, gives 23 hours, which is less than 24, so this
      // is true and the event is skipped.
      isAppOpenedAlready = isWithinLastDay(previousOpenedOn, currentTimeStamp);
    }catch(Exception e){
      e.printStackTrace();
      CrashReporterHolder.crashReporter.report(e);
      return false;
    }
    return isAppOpenedAlready;
  }

  /**
   * Sends the DAU aggregation event unless the app was already opened within the last day.
   */
  public void sendDauAggregationEvent() {
    // The timestamp is only refreshed when the task actually runs, so the 24-hour window counts
    // from the last time the event was sent.
    boolean isAppOpenedAlready = isAppOpenedAlready();
    if(isAppOpenedAlready) {
      LogHelper.logInfo(TAG, "computeAndsendDAUAggregationEventToAll() ::  IsAppOpenedAlready  : [ " + isAppOpenedAlready + " ]");
      return ;
    }
    AggregationEventTask aggTask = new AggregationEventTask(this);
    MyApplicationHelper.getInstance().getExecutor().execute(aggTask);
  }

  /**
   * Sends the active users aggregation event without checking whether the app was already opened.
   */
  public void sendActiveUsersAggregationEvent() {
    String logMessage = "computeAndSendActiveUsersAggregationEvent() :: computing userInfo and sending Aggregation Event  ";
    LogHelper.logInfo(TAG, logMessage);
    UserInfo userInfo = buildUserInfo();
    FirebaseAnalyticsLogger.getInstance().logSongEvent("Active_Users_Agg_Event_v1_FA",userInfo);
    FacebookAnalytics.getInstance().logSongEvent("Active_Users_Agg_Event_v1_FA",userInfo);

    // Uses the same formula as buildUserInfo, so the counters match the values inside userInfo.
    int daySinceInstall = getDaysSinceInstall(userInfo.getFirstInstallTime());
    int daysSinceFirstOpen = getDaysSinceFirstOpen();
    FirebaseAnalyticsLogger.getInstance().logDay(daySinceInstall);
    FirebaseAnalyticsLogger.getInstance().logLastOpened(daysSinceFirstOpen);
    FacebookAnalytics.getInstance().logDayNumber(daySinceInstall);
    FacebookAnalytics.getInstance().logLastOpened(daysSinceFirstOpen);
  }

  private String getAdState() {
    String adState;
    String adState1 = "AD_NOT_SHOWING";
    String adState2 = "AD_SHOWING";
    String adState3 = "AD_FREE";
    String adState4 = "AD_STATE_UNKNOWN";
    // A null ad config gives AD_STATE_UNKNOWN. PlayerSettings.isActive wins over the day check.
    // With startDays 3, currentIndex 2 gives AD_NOT_SHOWING and currentIndex 3 gives AD_SHOWING.
    if (MyApplicationHelper.getInstance().getAdConfig() != null) {
      int startDays = MyApplicationHelper.getInstance().getAdConfig().getAdStartingDays();
      if (PlayerSettings.isActive) {
        adState = adState3;
      } else if (PlayerSettings.currentIndex < startDays) {
        adState = adState1;
      } else {
        adState = adState2;
      }
    } else {
      adState = adState4;
    }
    return adState;
  }

  private long getLastUpdateTime() {
    long  lastupdateTime;
    try {
      lastupdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096).lastUpdateTime;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      // -1 marks the time as unknown for isSameInstallTime and getDaysSinceInstall.
      lastupdateTime = -1;
    }
    return lastupdateTime;
  }

  private long getFirstInstallTime() {
    long firstInstallTime;

    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
      firstInstallTime = packageInfo.firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      firstInstallTime = -1;
    }
    return firstInstallTime;
  }

  /**
   * Returns the days since the first install, or -1 if the install time is unknown.
   */
  final int getDaysSinceInstall(long firstInstallTime) {
    int daysSinceInstall = -1;
    // Integer division truncates: 36 hours is 129,600,000 / 86,400,000 ms, which gives 1. The
    // divisor fits easily in an int.
    if (firstInstallTime > -1) {
      daysSinceInstall = (int) ((System.currentTimeMillis() - firstInstallTime) / (1000 * 3600 * 24));
    }
    return daysSinceInstall;
  }

  final int getDaysSinceFirstOpen() {
    PreferenceStore2 preferenceStore = PreferenceStore2.getInstance();
    // Reads the same last-opened timestamp as the daily gate. 0 (never stored) gives 0 days, and a
    // timestamp later than the current clock gives -1.
    long firstOpenedTimeStamp = preferenceStore.getLastOpenedTimeStamp();
    if (firstOpenedTimeStamp == 0L) {
      return 0;
    } else {
      int daysLastOpen = (int) ((System.currentTimeMillis() - firstOpenedTimeStamp) / (1000 * 3600 * 24));
      return daysLastOpen < 0 ? -1 : daysLastOpen;
    }
  }

  private static void execute(Runnable runnable) {
    MyApplicationHelper.getInstance().getExecutor().execute(runnable);
  }

  private String getManufacturer() {
    return Build.MANUFACTURER;
  }

  private int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  private String getVersionName() {
    return "1.1.0.0";
  }

  private int getVersionCode() {
    return 11001;
  }

  /**
   * This method returns the locale tag. Ex : en_US stands for English-US;
   */
  private String getLocale() {
    String localeTag = Locale.getDefault().toString();
    return localeTag != null && !localeTag.isEmpty() ? localeTag : "";
  }

  /**
   * This method checks if the package is a fresh install or not
   */
  private boolean isSameInstallTime(long firstInstallTime, long lastUpdateTime) {
    // True only when the install time is known and matches the last update time, meaning no update
    // has been installed since.
    boolean isSameInstallTime = (firstInstallTime != -1 && (firstInstallTime == lastUpdateTime));
    return isSameInstallTime;
  }

  /**
   * Returns true if less than 24 hours passed between the two timestamps.
   *
   * @param plays the earlier timestamp
   * @param nows  the later timestamp
   */
  private boolean isWithinLastDay(long plays, long nows) {
    // 86,400,000 ms. The comparison is strict, so a gap of exactly 24 hours gives false, and a
    // negative gap gives true.
    return (nows - plays) < (60 * 60 * 24 * 1000);
  }

  public void onSessionEnd() {
    PreferenceStore2 preferenceStore =  PreferenceStore2.getInstance();
    // The day's playing time is loaded first and reset last, so both log calls run between the
    // load and the reset.
    preferenceStore.loadCurrentDayPlayingTime();
    FirebaseAnalyticsLogger.getInstance().logCurrentDayPlayedTime();
    FacebookAnalytics.getInstance().logCurrentDayPlayedTime();
    preferenceStore.resetPlayingTime();
  }
}
