package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private MyApplication app;
    private long a, b, c;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        FakeMediaProvider library = FakeMediaProvider.install();
        a = library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3");
        b = library.addSong("Evening", "Bob", "Nights", "Rock", 200000, "/storage/emulated/0/Music/evening.mp3");
        c = library.addSong("Noon", "Cid", "Hours", "Jazz", 150000, "/storage/emulated/0/Music/noon.mp3");
        for (String p : new String[]{"morning", "evening", "noon"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Music/" + p + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        app.onCreate();
        PlaybackQueue.getInstance().getSongs().clear();
        PlaybackQueue.getInstance().getSongs().add(String.valueOf(a));
        PlaybackQueue.getInstance().getSongs().add(String.valueOf(b));
        PlaybackQueue.getInstance().getSongs().add(String.valueOf(c));
        PlaybackQueue.getInstance().setPosition(0);
        Robolectric.buildService(PlayHelperFunctions.class).create().get();
        MusicPlaybackController.setUpAudioPlayer(app, String.valueOf(a));
        idleAll();
    }

    private PlayActivity open() throws Exception {
        Intent intent = new Intent(app, PlayActivity.class).putExtra("do", "watch");
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        idleAll();
        return activity;
    }

    @Test
    public void showsTheCurrentSongAndSwipingPlaysAnother() throws Exception {
        PlayActivity activity = open();
        System.out.println("title=" + activity.songNameView.getText() + " album=" + activity.albumNameView.getText()
                + " artist=" + activity.artistNameView.getText() + " full=" + activity.fullTimeView.getText()
                + " pages=" + activity.playViewPager.getAdapter().getCount());
        assertEquals("Morning", activity.songNameView.getText().toString());
        assertEquals("Days", activity.albumNameView.getText().toString());
        assertEquals("Ann", activity.artistNameView.getText().toString());
        assertEquals(3, activity.playViewPager.getAdapter().getCount());

        activity.pageChangeListener.onPageScrollStateChanged(1); // the user drags
        activity.playViewPager.setCurrentItem(2, true);
        idleAll();
        System.out.println("after swipe title=" + NowPlayingState.getTrackTitle() + " pos=" + PlaybackQueue.getInstance().getPosition());
        assertEquals("Noon", NowPlayingState.getTrackTitle());
        assertEquals("Noon", activity.songNameView.getText().toString());
    }

    static void idleAll() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t instanceof android.os.HandlerThread && "MediaPlayerThread".equals(t.getName())) {
                    Looper l = ((android.os.HandlerThread) t).getLooper();
                    if (l != null) shadowOf(l).idle();
                }
            }
            Thread.sleep(20);
        }
    }
}
