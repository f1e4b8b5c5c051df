package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackUtil;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
public class MyWidgetProviderTest {

    @Test
    public void showsTheSongAndItsButtonsWorkAfterARefresh() throws Exception {
        PlaybackTestSupport playback = new PlaybackTestSupport();
        AppWidgetManager widgets = AppWidgetManager.getInstance(playback.app);
        int widgetId = shadowOf(widgets).createWidget(MyWidgetProvider.class, R.layout.widget_big);
        // Adding the widget runs UpdateWidgetTask in the background; let it finish first.
        TestState.awaitBackgroundWork();
        PlaybackTestSupport.idle();

        // The service asks the widget to redraw itself when the song changes.
        PlaybackUtil.updateAllLayouts(playback.app);
        // the redraw also runs in the background
        TestState.await(() -> "Morning".equals(((TextView) shadowOf(widgets).getViewFor(widgetId)
                .findViewById(R.id.custom_notify_song_name)).getText().toString()));
        View widget = shadowOf(widgets).getViewFor(widgetId);

        widget.findViewById(R.id.custom_notify_play_pause).performClick();
        PlaybackTestSupport.idle();
        assertTrue(playback.isPlaying());
        widget.findViewById(R.id.custom_notify_next).performClick();
        PlaybackTestSupport.idle();
        assertEquals(1, PlaybackQueue.getInstance().getPosition());
        widget.findViewById(R.id.custom_notify_play_pause).performClick();
        PlaybackTestSupport.idle();
        assertFalse(playback.isPlaying());

        // A tap on the widget sends its PendingIntent, which opens the main screen.
        PendingIntent open = PendingIntent.getActivity(playback.app, 0,
                new Intent(playback.app, MainActivity.class), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(open);
        open.send();
        PlaybackTestSupport.idle();
        Intent opened = shadowOf(playback.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
