/*
 * Robolectric tests of YoutubeWindow, the floating video player. The first builds a window
 * directly and checks updateMiniWindowSize against the three dimension pairs for SizeCategory.size
 * 0 to 2. It also checks that a drop on the battery target starts PowerSaverActivity. The other
 * tests play a cached video through PlayActivity with startVideo. Without the overlay permission,
 * playback should pause and the permission screen open. With it, the window floats, follows drags,
 * hands its player to YoutubeFullScreenActivity and back, and stops on a drop on close. Static
 * fields such as SizeCategory.size and the PlayerSettings values are shared, so the tests set them
 * before use.
 */
package best.mp3player.musicplayer.defaultmusicplayer.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.SizeCategory;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.YoutubeDataCache;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PowerSaverActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.RequestDrawOverAppsPermissionActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.YoutubeFullScreenActivity;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;

/**
 * Runs with the two playback shadows from the playback test package installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
public class YoutubeWindowTest {

    @Test
    public void theFloatingWindowTakesEachSizeAndADropOnTheBatteryOpensThePowerSaver() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        // The handler is on the main looper, so work the window posts runs when the test idles
        // that looper.
        YoutubeWindow window = new YoutubeWindow(app, new Handler(Looper.getMainLooper()), new YouTubePlayerTracker());
        // An empty player listener and a no-op time callback are enough to inflate the views.
        window.initializeViews(new AbstractYouTubePlayerListener() { }, time -> { });
        assertNotNull(window.getPlayerView());
        // The params object is read once and checked after each resize, so the assertions expect
        // updateMiniWindowSize to change this same object.
        ViewGroup.LayoutParams mini = window.rootView.findViewById(R.id.youtube_video_view_layout).getLayoutParams();
        Resources res = app.getResources();
        int[][] sizes = {
                {R.dimen.youtube_window_width_small, R.dimen.youtube_window_height_small},
                {R.dimen.youtube_window_width_medium, R.dimen.youtube_window_height_medium},
                {R.dimen.youtube_window_width_large, R.dimen.youtube_window_height_large}};
        // The loop index is both the SizeCategory.size value and the row of sizes, e.g. size 1 is
        // checked against the medium width and height. getDimension's float is cut to int as the
        // layout params are.
        for (int size = 0; size < 3; size++) {
            SizeCategory.size = size;
            window.updateMiniWindowSize();
            assertEquals((int) res.getDimension(sizes[size][0]), mini.width);
            assertEquals((int) res.getDimension(sizes[size][1]), mini.height);
        }
        // The size is reset so later tests start from the small window.
        SizeCategory.size = 0;

        // Dropping on the battery target posts its work; idling runs it before the started
        // activity is read.
        window.handleMiniWindowOverlap("overlap_battery");
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is started from the application context, so the application's shadow
        // records it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PowerSaverActivity.class.getName(), opened.getComponent().getClassName());
    }

    private static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (x, y) with no meta state; down and up times are the same
        // instant.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatching straight to the root view drives the window's touch handling without a real
        // window manager.
        view.dispatchTouchEvent(event);
        // The event goes back to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }

    /** Plays a cached YouTube video on Wi-Fi (on mobile data the app first asks whether to play over it) as a tap on it does. */
    private static PlaybackTestSupport startVideo(String videoId) throws Exception {
        PlaybackTestSupport support = new PlaybackTestSupport();
        // Settings other tests may have left: a small window at the default place, touches handled.
        SizeCategory.size = 0;
        PlayerSettings.miniWindowX = 50;
        PlayerSettings.miniWindowY = 200;
        PlayerSettings.isPowerSaverModeActivated = false;
        ConnectivityManager connectivity = (ConnectivityManager) support.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi transport on the active network avoids the mobile-data question the method's
        // comment mentions.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        YoutubeMetaData video = new YoutubeMetaData();
        video.setVideoId(videoId);
        video.setTitle("Floating");
        video.setChannelName("Channel");
        video.setDurationMs(60000L);
        // The metadata is cached under the video id so the player can read the title, channel and
        // 60 s duration.
        YoutubeDataCache.addOrUpdate(video);
        // The id goes in front of the queue and the position is set to it, so it is the current
        // item when PlayActivity is told to play.
        PlaybackQueue.getInstance().getSongs().add(0, videoId);
        PlaybackQueue.getInstance().setPosition(0);
        Robolectric.buildActivity(PlayActivity.class, new Intent(support.app, PlayActivity.class).putExtra("do", "Play")).setup();
        return support;
    }

    @Test
    public void withoutTheDrawOverPermissionTheVideoPausesAndThePermissionIsAskedFor() throws Exception {
        // With overlays denied, the window cannot float.
        ShadowSettings.setCanDrawOverlays(false);
        PlaybackTestSupport support = startVideo("vid0window2");
        // Each poll advances playback work, then peeks at the next started activity without
        // removing it.
        TestState.await(() -> {
            PlaybackTestSupport.idle();
            Intent asked = shadowOf(support.app).peekNextStartedActivity();
            return asked != null && RequestDrawOverAppsPermissionActivity.class.getName().equals(asked.getComponent().getClassName());
        });
        // Playback should be stopped, and the window should not be an overlay.
        assertFalse(PlayHelperFunctions.playing);
        assertFalse(MyApplicationHelper.getInstance().getPlayHelperFunctions().getPlayer().isScreenOverlay());
    }

    @Test
    public void aPlayingVideoFloatsDragsGoesFullScreenAndADropOnCloseStopsIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        startVideo("vid0window1");
        // The wait ends only when this video is current, playing, and shown as an overlay.
        TestState.await(() -> {
            PlaybackTestSupport.idle();
            YoutubeWindow shown = MyApplicationHelper.getInstance().getPlayHelperFunctions().getPlayer();
            return "vid0window1".equals(NowPlayingState.getSongId()) && PlayHelperFunctions.playing && shown != null && shown.isScreenOverlay();
        });
        YoutubeWindow window = MyApplicationHelper.getInstance().getPlayHelperFunctions().getPlayer();

        // A drag moves the window by the finger's distance and shows the battery and close targets;
        // dropped elsewhere, the window keeps its place.
        int x = window.overlayManager.getWindowX(), y = window.overlayManager.getWindowY();
        // Down at (100,100) then move to (130,160) is a drag of 30 right and 60 down, so the
        // window should move by exactly that.
        touch(window.rootView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(window.rootView, MotionEvent.ACTION_MOVE, 130, 160);
        assertEquals(x + 30, window.overlayManager.getWindowX());
        assertEquals(y + 60, window.overlayManager.getWindowY());
        // The battery and close targets appear while dragging.
        assertTrue(window.overlayManager.isBatteryAndCloseViewsAdded());
        touch(window.rootView, MotionEvent.ACTION_UP, 130, 160);
        // Lifting away from both targets removes them and leaves the window floating.
        assertFalse(window.overlayManager.isBatteryAndCloseViewsAdded());
        assertTrue(window.isScreenOverlay());

        // Full screen takes the player into its own screen; leaving it brings the floating window back.
        ActivityController<YoutubeFullScreenActivity> fullScreen = Robolectric.buildActivity(YoutubeFullScreenActivity.class).setup();
        // While full screen, the player view sits under that activity's decor view, so it has been
        // moved out of the floating window.
        assertTrue(window.isFullScreenActivity());
        assertEquals(fullScreen.get().getWindow().getDecorView(), window.getPlayerView().getRootView());
        // Pause and stop, without destroy, are enough for the player to float again.
        fullScreen.pause().stop();
        assertTrue(window.isScreenOverlay());

        // A drop on close should stop playback and remove the overlay.
        window.handleMiniWindowOverlap("overlap_close");
        PlaybackTestSupport.idle();
        assertFalse(PlayHelperFunctions.playing);
        assertFalse(window.isScreenOverlay());
    }

    @Test
    public void aStraightDragOfTheFloatingWindowShowsTheDropTargets() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        startVideo("vid0window3");
        TestState.await(() -> {
            PlaybackTestSupport.idle();
            YoutubeWindow shown = MyApplicationHelper.getInstance().getPlayHelperFunctions().getPlayer();
            return "vid0window3".equals(NowPlayingState.getSongId()) && PlayHelperFunctions.playing && shown != null && shown.isScreenOverlay();
        });
        YoutubeWindow window = MyApplicationHelper.getInstance().getPlayHelperFunctions().getPlayer();

        // A purely vertical drag, then a purely horizontal one: each shows the battery and close targets.
        touch(window.rootView, MotionEvent.ACTION_DOWN, 100, 100);
        // A 40 px move with no horizontal change still counts as a drag.
        touch(window.rootView, MotionEvent.ACTION_MOVE, 100, 140);
        assertTrue(window.overlayManager.isBatteryAndCloseViewsAdded());
        touch(window.rootView, MotionEvent.ACTION_UP, 100, 140);
        assertFalse(window.overlayManager.isBatteryAndCloseViewsAdded());
        touch(window.rootView, MotionEvent.ACTION_DOWN, 100, 100);
        // Likewise, a 40 px move with no vertical change.
        touch(window.rootView, MotionEvent.ACTION_MOVE, 140, 100);
        assertTrue(window.overlayManager.isBatteryAndCloseViewsAdded());
        touch(window.rootView, MotionEvent.ACTION_UP, 140, 100);
        // After both drops the window is still floating.
        assertTrue(window.isScreenOverlay());
    }
}
