/*
 * Checks that the speed dialog on the play screen changes the speed of the playing track and that
 * the chosen speed is stored. The speed icon is offered only for audiobooks and podcasts, so setUp
 * puts the first test track's id in TrackIdStore. setUp also resets the speed to 1.0 in memory, in
 * the stored preference and in the shadow player. tearDown clears the ids and stores 1.0 again,
 * because these singletons and preferences outlive a single test.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AudioBookPodcastActivityTest.ShadowSpeedMediaPlayer;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The speed dialog of the play screen (offered for audiobooks and podcasts). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class,
        ShadowSpeedMediaPlayer.class})
public class PlaybackSpeedDialogTest {
    // Holds the test app, its track ids and the playback helpers.
    private PlaybackTestSupport playback;

    @Before
    public void setUp() {
        playback = new PlaybackTestSupport();
        Set<String> books = new HashSet<>();
        books.add(playback.ids[0]);
        TrackIdStore.getInstance().setIds(books);
        PlayerSettings.playbackSpeed = 1.0f;
        // Stores 1.0 as the saved speed, so a speed kept by an earlier test can't be loaded when
        // the dialog opens.
        PreferenceStore2.getInstance().saveAudiobookPodcastPlayingSpeed();
        ShadowSpeedMediaPlayer.speed = 1.0f;
    }

    @After
    public void tearDown() {
        TrackIdStore.getInstance().setIds(new HashSet<>());
        PlayerSettings.playbackSpeed = 1.0f;
        PreferenceStore2.getInstance().saveAudiobookPodcastPlayingSpeed();
    }

    @Test
    public void aSpeedPickedWhilePlayingAppliesAndIsKept() throws Exception {
        Intent play = new Intent(playback.app, PlayActivity.class).putExtra("do", "Play");
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        // Playback starts on posted work, so the looper is drained before checking that the track
        // plays.
        PlaybackTestSupport.idle();
        assertTrue(playback.isPlaying());
        View speedIcon = activity.findViewById(R.id.play_speed_icon);
        assertEquals(View.VISIBLE, speedIcon.getVisibility());

        speedIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.seekbar);
        // Checks the seven labels under the bar and the starting position. Position 2 stands for
        // 1.0x and position 4 for 1.5x.
        assertEquals(7, ((LinearLayout) dialog.findViewById(R.id.intervals)).getChildCount());
        assertEquals(2, bar.getProgress()); // 1.0x
        // The shadow bar doesn't move on its own, so the listener is called directly with fromUser
        // set to true, as a real drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4, true); // the user picks 1.5x
        PlaybackTestSupport.idle();
        assertEquals(1.5f, ShadowSpeedMediaPlayer.speed, 0.001f);
        // Changing the speed must not pause the track.
        assertTrue(playback.isPlaying());
        dialog.findViewById(R.id.ok_button).performClick();

        // The speed is stored: the dialog shows it again even after the setting was lost.
        PlayerSettings.playbackSpeed = 1.0f;
        // The in-memory speed was just reset to 1.0, yet the dialog opens at position 4 (1.5x) and
        // sets the in-memory value back to 1.5. This shows that opening the dialog reloads the
        // stored speed.
        speedIcon.performClick();
        SeekBar again = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);
        assertEquals(4, again.getProgress());
        assertEquals(1.5f, PlayerSettings.playbackSpeed, 0.001f);
    }
}
