/*
 * Plain holder filled field by field in PiEventsHandler.buildUserInfo and passed whole to the
 * Firebase and Facebook song-event loggers. No setter checks its value.
 */
package best.mp3player.musicplayer.defaultmusicplayer.mediadetection;

public class UserInfo {

  /**
   * -1 when the package install time could not be read.
   */
  private long firstInstallTime;
  /**
   * -1 when the install time is unknown; otherwise whole days, truncated.
   */
  private int  daysSinceInstall;
  /**
   * 0 when no open is recorded, and -1 when the stored timestamp is later than the clock.
   */
  private int  daysSinceFirstOpen;
  private String versionName;
  private int versionCode;
  private String manufacturer;
  private int sdkVersion;
  private String locale;
  /**
   * One of AD_NOT_SHOWING, AD_SHOWING, AD_FREE or AD_STATE_UNKNOWN, as chosen by
   * PiEventsHandler.getAdState.
   */
  private String adState;

  public String getAdState() {
    return adState;
  }

  public long getFirstInstallTime() {
    return firstInstallTime;
  }

  public String getVersionName() {
    return versionName;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public String getManufacturer() {
    return manufacturer;
  }

  public int getSdkVersion() {
    return sdkVersion;
  }

  public int getDaysSinceFirstOpen() { return daysSinceFirstOpen; }

  public int getDaysSinceInstall() {
    return daysSinceInstall;
  }

  public String getLocale() {
    return locale;
  }

  public void setAdState(String adState) {
    this.adState = adState;
  }

  public void setFirstInstallTime(long firstInstallTime) {
    this.firstInstallTime = firstInstallTime;
  }

  public void setLastUpdateTime(long lastUpdateTime) {
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public void setManufacturer(String manufacturer) {
    this.manufacturer = manufacturer;
  }

  public void setSdkVersion(int sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setDaysSinceFirstOpen(int daysSinceFirstOpen) {
    this.daysSinceFirstOpen = daysSinceFirstOpen;
  }

  public void setSameInstall(boolean sameInstallTime) {
  }

  public void setDaysSinceInstall(int daysSinceInstall) {
    this.daysSinceInstall = daysSinceInstall;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }


}
