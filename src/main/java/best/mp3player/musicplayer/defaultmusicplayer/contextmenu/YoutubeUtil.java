/*
 * Static helpers around YouTube playback: they encode network and screen status as a 0 to 3 code,
 * pull video ids out of links and build discover and thumbnail urls from the app's YouTube config.
 * applySongInfo copies video metadata into NowPlayingState, and other helpers launch activities
 * for overlay permission, the pause message, power saver and the open-in-YouTube dialog.
 * showPauseMessage wakes the screen, starts the pause activity and then calls
 * showPauseNotification. Playback control goes through the YoutubeWindow held by the app's play
 * helper.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.DialogActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PowerSaverActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.RequestDrawOverAppsPermissionActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.YoutubePauseMessageActivity;
import best.mp3player.musicplayer.defaultmusicplayer.core.source.PlaybackSource;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.YoutubeWindow;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeUtil {

    /**
     * Compiled once and reused as a constant.
     */
    private final static Pattern SPACES_PATTERN = Pattern.compile("\\s+");
    private final static String TAG = LogHelper.toLogTag("YoutubeUtil");


    /**
     * Returns 0 / 1 when the network is connected and the screen is off / on,
     * 2 / 3 when it is disconnected and the screen is off / on.
     */
    public static int getPlaybackState(Context c) {
        // The screen check runs first on every call, even though only the network result decides
        // which pair of codes is used.
        boolean screenActive = isScreenActiveUnlocked(c);

        if(MediaUtils.isNetworkAvailable(c)){
            // For example, a connected device with a locked screen returns 0; getNetworkStateName
            // turns these codes back into names.
            return screenActive ? 1 : 0;
        }
        else{
            return screenActive ? 3 : 2;
        }

    }

    /**
     * Extracts the video id from the given link using the configured video id pattern.
     *
     * @param link string from the video id is extracted
     * @return video id, or null if none is found
     */
    public static String extractVideoId(String link) {

        if (link != null) {
            // The pattern is compiled from config on every call, and the result is the whole text
            // of the first match, not a capture group.
            Pattern p = Pattern.compile(MyApplicationHelper.getInstance().getYoutubeConfig().getYtVideoIdRegex());
            Matcher m = p.matcher(link);

            if (m.find()) {
                return m.group();
            }
        }
        // Reached both for a null link and for a link with no match.
        return null;
    }

    public static String getDiscoverUrl() {

        // The config base url is joined to the path with no separator, so it needs its own
        // trailing slash. An empty country code or locale gives a key with no value, e.g.
        // "countryCode=&".
        StringBuilder builder = new StringBuilder();
        String countryCode = PreferenceStore2.getInstance().getSelectedCountryCode();
        String locale = Locale.getDefault().toString();

        String apiVersion = "apiVersion=1";
        String appVersionCode = "versionCode=11001";
        String country = "countryCode=" + (TextUtils.isEmpty(countryCode) ? "" : countryCode);
        String localeInfo = "locale=" + (TextUtils.isEmpty(locale) ? "" : locale);

        return builder
                .append(MyApplicationHelper.getInstance().getYoutubeConfig().getYtBaseUrl())
                .append("api/v1/discover")
                .append("?")
                .append(apiVersion)
                .append("&")
                .append(appVersionCode)
                .append("&")
                .append(country)
                .append("&")
                .append(localeInfo)
                .toString();


    }


    /**
     * Builds the thumbnail url for the given video id from the configured thumbnail format.
     *
     * @param link video id
     * @return thumbnail link, or null for a null id
     */
    public static String getThumbnailUrl(String link) {

        if (link != null) {
            // The config format gets two arguments in order: the video id, then the thumbnail size
            // name "hqdefault".
            return String.format(MyApplicationHelper.getInstance().getYoutubeConfig().getYtAlbumArtUrlFormat(),
                    link,
                    "hqdefault");

        }

        return null;
    }

    public static int getLogoResId(){

            // A themeMode of 1 picks the dark logo; every other value picks the white one.
            int mThemeColor = ThemeColors.themeMode;
            if (mThemeColor == 1) {
                return  R.drawable.yt_logo_dark_small;
            }
            return R.drawable.yt_logo_white_small;
    }


    public static boolean isOverlayPermissionAvailable(Context context){
        // The check result is logged on each call before it is returned.
        final boolean drawOverAppsSetting = Settings.canDrawOverlays(context);
        LogHelper.logInfo(TAG, "isDrawOverAppsPermissionAvailable() :: Settings.canDrawOverlays : [ " + drawOverAppsSetting + " ]");
        return drawOverAppsSetting;
    }


    public static boolean isOnMainThread(){
        // Compares thread identity with the main looper's thread, so it works from any thread
        // without a Looper of its own.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean isScreenActiveUnlocked(Context context){
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenStatus;
        // Below API 20 the deprecated isScreenOn is used; newer versions use isInteractive. In
        // both cases the result is true only when the screen is on and the keyguard is not locked.
        if (Build.VERSION.SDK_INT < 20)
        {
            //noinspection deprecation
            screenStatus = pm.isScreenOn() ? !keyguardManager.isKeyguardLocked() : false;
        }
        else
        {
            screenStatus = pm.isInteractive() ? !keyguardManager.isKeyguardLocked() : false;
        }
        return screenStatus;
    }


    public static boolean isNotNumeric(String str)
    {
        // Starts as true and becomes false only when parseInt succeeds, so null, empty, "1.5" and
        // values outside the int range all count as non-numeric, while "-42" counts as numeric.
        boolean result = true;
        try{
            Integer.parseInt(str);
            result = false;
        }
        catch (NumberFormatException e){
        }
        return result;
    }


    /**
     * Stores YouTube metadata in NowPlayingState. The video id goes into the songId field, which
     * trackSongPlaying and openInYoutubeDialog later read as the id. The thumbnail url goes into
     * the thumbnail url field.
     */
    public static void applySongInfo(Context context, YoutubeMetaData metaData ){

        NowPlayingState.setTrackTitle(metaData.getTitle());

        // The file path is cleared because a video has none. The channel name fills both the artist
        // and the album name.
        NowPlayingState.setFilePath("");
        NowPlayingState.setArtistName(metaData.getChannelName());
        NowPlayingState.setAlbumName(metaData.getChannelName());
        // The cast narrows the millisecond duration to int, which stays exact only up to
        // 2147483647 ms.
        NowPlayingState.setDuration((int)metaData.getDurationMs());
        NowPlayingState.setSongId(metaData.getVideoId());
        NowPlayingState.setFileSize(-1L); // for youtube playback
        NowPlayingState.setThumbnailUrl(getThumbnailUrl(metaData.getVideoId()));
        NowPlayingState.setAudioSource("youtube");
        // Album art is loaded at 400 by 400 on the calling thread as part of this update.
        NowPlayingState.setAlbumArt(MyApplicationHelper.getInstance().loadAlbumArt(context,400,400)); // reset album art.

        // The position is reset only from the second YouTube song onward. The first call only
        // sets the flag.
        if(PlayerSettings.youtubeSongApplied) NowPlayingState.setPosition(0);

        // The flag is set here and not cleared in this class, so every later call resets the
        // position.
        PlayerSettings.youtubeSongApplied = true;

    }


    public static void requestOverlayPermission(Context context){
        Intent intent = new Intent(context, RequestDrawOverAppsPermissionActivity.class);
        // A new-task flag is needed because the context may be a service or application context,
        // which cannot start an activity without one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void shareYoutubeVideo(Activity from, String lyrics) {
        if(!TextUtils.isEmpty(lyrics)){
            // The lyrics argument is used as the v= value of the watch link; an empty value shares
            // nothing.
            String share = "https://www.youtube.com/watch?v=" + lyrics;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_TEXT, "Watch this YouTube Music Video in Pi Music Player \n " + share +
                    " \n \nGet Pi Music Player - The Perfect Music Player for Android with over 25 Million downloads and 4.8 star rating in Google Play Store \\n https://get.example/app \n \n #PiMusicPlayer" +
                    " #ForTheLoveOfMusic");
            from.startActivity(Intent.createChooser(shareIntent, from.getString(R.string.share_using)));
        }
    }

    public static void openInYoutubeDialog(Context context){
        // The video id comes from the songId field, where applySongInfo stores it. It is passed on
        // without checks.
        String videoId = NowPlayingState.getSongId();

        // The current songId is sent under the youtubeVideoId extra, with the action string
        // marking which dialog to show.
        Intent showYoutubeDialogIntent = new Intent(context, DialogActivity.class);
        showYoutubeDialogIntent.putExtra("youtubeVideoId", videoId);
        showYoutubeDialogIntent.setAction("showOpenInYoutubeDialog");
        showYoutubeDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(showYoutubeDialogIntent);
    }


    public static  void showPauseMessage(Context context){


        // turn the screen on for 5 s so the message is visible
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        String wakelockTag = "Pi:YtPausedNotificationWL";
        PowerManager.WakeLock wakeLock1 = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, wakelockTag);
        // The timed acquire releases itself after 5000 ms, so no explicit release is needed;
        // ON_AFTER_RELEASE keeps the screen lit a little longer after that.
        wakeLock1.acquire(5000);


        Intent intent = new Intent(context, YoutubePauseMessageActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // The notification uses the application context, so it does not depend on the lifetime of
        // the caller's context.
        showPauseNotification(context.getApplicationContext());
    }

    public static void startPowerSaver(Context context){
        Intent intent = new Intent(context, PowerSaverActivity.class);

        // The activity is started by sending a PendingIntent with request code 0 and no flags; a
        // cancelled intent is only logged, not retried.
        PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            LogHelper.logInfo(TAG, "startPowerSaverActivity() :: encountered canceled exception while sending start power saver activity intent.");
        }
    }

    public static void setThumbnail(Context context,PlaybackSource source, String link){
        // A null link yields a null url, and then no thumbnail load is started.
        String thumbnailUrl = getThumbnailUrl(link);
        if(thumbnailUrl != null){
            source.loadThumbnail(context.getApplicationContext(), thumbnailUrl, link);
        }
    }


    public static void pausePlayback(){
        PlayHelperFunctions helper = MyApplicationHelper.getInstance().getPlayHelper();
        // Each step is skipped when the play helper or its player window is missing; otherwise the
        // window size is updated before the player view is reattached.
        if(helper != null){
            YoutubeWindow window = helper.getPlayer();
            if(window != null){
                window.updateMiniWindowSize();
                window.reattachPlayerView();
            }
        }
    }


    public static void showPauseNotification(Context context){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms before the notification is built.
        vibrator.vibrate(500);

        Intent activityIntent = new Intent(context, YoutubePauseMessageActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);


        // The reason and suggestion strings are joined with a space and used as both the short and
        // the expanded text.
        String shortv = context.getString(R.string.youtube_pause_on_screen_lock_reason);
        String exp = context.getString(R.string.youtube_pause_on_screen_lock_notification_suggestion);
        String msg = shortv + " " + exp;



        // On Android 8 and later the notification appears only if a channel with this id exists.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "def_playback_notification_channel");
        notificationBuilder.setSmallIcon(R.drawable.pi_notification_small);
        notificationBuilder.setContentTitle(context.getString(R.string.paused_youtube_playback));
        // Priority 0 is the default priority.
        notificationBuilder.setPriority(0);

        notificationBuilder.setContentIntent(pendingIntent);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

        style.bigText(msg);



        notificationBuilder.setStyle(style);

        notificationBuilder.setContentText(msg);

        // Tapping opens the pause message activity and removes the notification.
        notificationBuilder.setAutoCancel(true);
        
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so a new pause notification replaces any earlier one still shown.
        mNotificationManager.notify(771116, notificationBuilder.build());
    }


    public static String getNetworkStateName(int state)
    {
        String stateStr;
        switch (state)
        {
            // The default label is listed first but applies only to values other than 0 to 3, e.g.
            // 2 gives NETWORK_DISCONNECTED_DEVICE_SCREEN_OFF and 5 gives UNKNOWN.
            default:
                stateStr = "UNKNOWN";
                break;
            case 0:
                stateStr = "NETWORK_CONNECTED_DEVICE_SCREEN_OFF";
                break;
            case 1:
                stateStr = "NETWORK_CONNECTED_DEVICE_SCREEN_ON";
                break;
            case 2:
                stateStr = "NETWORK_DISCONNECTED_DEVICE_SCREEN_OFF";
                break;
            case 3:
                stateStr = "NETWORK_DISCONNECTED_DEVICE_SCREEN_ON";
                break;

        }
        return stateStr;
    }
}
