/*
 * Holds the string keys used to label analytics fields; each is a public static field that is not
 * final, so any code can reassign it while running.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.constants;

public class AnalyticsKeys {

  public static String dayKey="Day_";

  public static String lastOpenedKey="Last_Opened";



  public static String manufacturerKey="Manufacturer";

  public static String osVersionKey="OS_Version";

  public static String appVersionKey="App_Version";

  public static String appVersionCodeKey="App_Version_Code";

  public static String userLocaleKey="User_Locale";

  public static String adStatusKey="Ad_Status";
}
