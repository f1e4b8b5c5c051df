package best.mp3player.musicplayer.defaultmusicplayer.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.SizeCategory;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PowerSaverActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YoutubeWindowTest {

    @Test
    public void theFloatingWindowTakesEachSizeAndADropOnTheBatteryOpensThePowerSaver() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        YoutubeWindow window = new YoutubeWindow(app, new Handler(Looper.getMainLooper()), new YouTubePlayerTracker());
        window.initializeViews2(new AbstractYouTubePlayerListener() { }, time -> { });
        assertNotNull(window.getPlayerView());
        ViewGroup.LayoutParams mini = window.rootView.findViewById(R.id.youtube_video_view_layout).getLayoutParams();
        Resources res = app.getResources();
        int[][] sizes = {
                {R.dimen.youtube_window_width_small, R.dimen.youtube_window_height_small},
                {R.dimen.youtube_window_width_medium, R.dimen.youtube_window_height_medium},
                {R.dimen.youtube_window_width_large, R.dimen.youtube_window_height_large}};
        for (int size = 0; size < 3; size++) {
            SizeCategory.size = size;
            window.updateMiniWindowSize();
            assertEquals((int) res.getDimension(sizes[size][0]), mini.width);
            assertEquals((int) res.getDimension(sizes[size][1]), mini.height);
        }

        window.handleMiniWindowOverlap("overlap_battery");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PowerSaverActivity.class.getName(), opened.getComponent().getClassName());
    }
}
