/*
 * Adds a big widget through Robolectric's AppWidgetManager shadow and checks that it follows
 * playback driven by PlaybackTestSupport. Skipping to the next song updates the title. The
 * play/pause and next buttons toggle playback and advance the queue, the paused icon is the play
 * drawable, and a tap on the widget starts the main screen. The config adds the recording media
 * session and routed transport controls shadows, plus ShadowWidgetHost, which delivers a
 * provider-wide update to each widget id so getViewFor sees the new views.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class,
        MyWidgetProviderTest.ShadowWidgetHost.class})
public class MyWidgetProviderTest {

    /** The home screen: an update for the provider reaches each of its widgets (Robolectric's drops it). */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetHost extends ShadowAppWidgetManager {
        /**
         * The provider-wide overload forwards to the id-array overload with every widget id
         * created for that provider, so the views of each of them are updated.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void followsPlaybackItsButtonsWorkAndATapOpensTheApp() throws Exception {
        PlaybackTestSupport playback = new PlaybackTestSupport();
        AppWidgetManager widgets = AppWidgetManager.getInstance(playback.app);
        // createWidget instantiates the provider with the widget_big layout and returns the new
        // widget's id.
        int widgetId = shadowOf(widgets).createWidget(MyWidgetProvider.class, R.layout.widget_big);
        // Background work started while the widget and playback were set up is awaited before
        // playback is driven.
        TestState.awaitBackgroundWork();

        // Another song starts after the widget was added: the widget follows it.
        MusicPlaybackController.handleNext(playback.app);
        PlaybackTestSupport.idle();
        // After one "next" from the first song, the widget shows the second title, "Evening".
        assertEquals("Evening", widgetText(widgets, widgetId));

        // The view is looked up by widget id before each click and each read.
        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.custom_notify_play_pause).performClick();
        PlaybackTestSupport.idle();
        // The first play/pause tap starts playback.
        assertTrue(playback.isPlaying());
        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.custom_notify_next).performClick();
        PlaybackTestSupport.idle();
        // Next from position 1 moves the queue to position 2, the third song "Night".
        assertEquals(2, PlaybackQueue.getInstance().getPosition());
        assertEquals("Night", widgetText(widgets, widgetId));
        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.custom_notify_play_pause).performClick();
        PlaybackTestSupport.idle();
        assertFalse(playback.isPlaying());
        ImageView playPause = shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.custom_notify_play_pause);
        // The paused icon is checked through the resource id the drawable was created from, which
        // must be R.drawable.play.
        assertEquals(R.drawable.play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // A tap on the widget opens the main screen.
        shadowOf(widgets).getViewFor(widgetId).performClick();
        PlaybackTestSupport.idle();
        // The started activity is read from the application's shadow, since the widget has no
        // activity of its own.
        Intent opened = shadowOf(playback.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    // Reads the song-name text of the widget's current view.
    private static String widgetText(AppWidgetManager widgets, int widgetId) {
        return ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.custom_notify_song_name)).getText().toString();
    }
}
