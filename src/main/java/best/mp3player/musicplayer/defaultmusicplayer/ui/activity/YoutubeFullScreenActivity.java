/*
 * Shows the app's YouTube player full screen by moving its player view out of the overlay window
 * and into this activity each time the activity starts. It registers as an Observer of
 * PlaybackNotifier in onCreate and unregisters in onDestroy; any notification from it finishes the
 * activity. On stop it tells the player window to leave full screen mode, records how many seconds
 * were spent there, and finishes, so each full screen session lasts from one start to one stop.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.YoutubeWindow;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.PlaybackNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import java.util.Observable;
import java.util.Observer;

public class YoutubeFullScreenActivity extends AppCompatActivity implements Observer {
    private static final String logTag = LogHelper.toLogTag("YTFullScreenActivity");

    private long fullScreenStartTime;

    private void applyImmersiveFlags() {
        // API 19 and above add IMMERSIVE_STICKY, so a swipe shows the system bars only briefly and
        // they hide again; older versions get the same hide and layout flags without it.
        int uiOptions = Build.VERSION.SDK_INT >= 19
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // Applied in onStart before the player view becomes the content, so the view is laid out
        // full screen from the beginning.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void enterFullScreen() {
        PlayHelperFunctions playHelperFunctions = MyApplicationHelper.getInstance().getPlayHelperFunctions();
        YoutubeWindow youTubeWindow = null;

        if (playHelperFunctions != null) {
            youTubeWindow = playHelperFunctions.getPlayer();
        }

        // Without a player window there is nothing to show, so the activity finishes instead of
        // staying blank.
        if (youTubeWindow == null) {
            if (!isFinishing()) {
                YoutubeFullScreenActivity.this.finish();
            }
            return;
        }

        LogHelper.logInfo(logTag, "tryEnteringYoutubeFullScreenMode() :: removing screen Overlay windows...");
        // The overlay window is removed first so the player view can then be moved into this
        // activity.
        youTubeWindow.removeYoutubeWindow();

        FrameLayout playerViewContainer = youTubeWindow.getPlayerView();

        // A view without a parent means the player view is not available, so the activity
        // finishes.
        if (playerViewContainer == null
                || playerViewContainer.getParent() == null) {
            if (!isFinishing()) {
                YoutubeFullScreenActivity.this.finish();
            }
            return;
        }

        try {
            LogHelper.logInfo(logTag, "tryEnteringYoutubeFullScreenMode() :: removing youtube player views parent...");
            ((ViewGroup) playerViewContainer.getParent()).removeView(playerViewContainer);
        } catch (Exception e) {
            PiException materException = new PiException("warning: youtube player view doesnt have parent while entering full screen", e);

            CrashReporterHolder.reporter.reportException(materException);
        }

        setContentView(playerViewContainer);
        // Records on the player window that it is now hosted by this activity, and the start time
        // begins timing the session.
        youTubeWindow.setWindowState("WINDOW_FULL_SCREEN_ACTIVITY");


        fullScreenStartTime = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        LogHelper.logInfo(logTag, "onBackPressed() :: ");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.logInfo(logTag, "onCreate() :: ");
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        PlaybackNotifier.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        LogHelper.logInfo(logTag, "onDestroy() :: invoked");

        PlaybackNotifier.getInstance().deleteObserver(this);

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogHelper.logInfo(logTag, "onStart() :: ");

        applyImmersiveFlags();
        enterFullScreen();

        FirebaseAnalyticsLogger.getInstance().logScreenView("YoutubeFullScreenActivity");
    }

    @Override
    protected void onStop() {
        LogHelper.logInfo(logTag, "onStop() :: ");

        PlayHelperFunctions playHelperFunctions = MyApplicationHelper.getInstance().getPlayHelperFunctions();
        YoutubeWindow youTubeWindow = null;

        if (playHelperFunctions != null) {
            youTubeWindow = playHelperFunctions.getPlayer();
        }

        if (youTubeWindow != null) {
            LogHelper.logInfo(logTag, "onStop() :: exiting full screen mode...");

            // Time is recorded only while the window reports full screen mode; integer division
            // truncates, e.g. 95,400 ms counts as 95 seconds.
            if (youTubeWindow.isFullScreenActivity()) {
                long timeElapsedInSeconds = (System.currentTimeMillis() - fullScreenStartTime) / 1000L;
                AnalyticsTracker.getInstance().trackFullScreenViewed(timeElapsedInSeconds);
            }

            // Leaving full screen mode happens on every stop, not only on back, so the player is
            // handed back even when the app goes to the background.
            youTubeWindow.exitFullScreenMode();
        }

        super.onStop();

        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        // Finishing on stop means the activity never resumes; the next full screen session starts
        // as a new instance.
        if (!isFinishing()) {
            YoutubeFullScreenActivity.this.finish();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only PlaybackNotifier events close the screen; the arg payload is not read.
        if (o instanceof PlaybackNotifier) {
            if (!isFinishing()) {
                YoutubeFullScreenActivity.this.finish();
            }
        }
    }
}
