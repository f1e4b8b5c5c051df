/*
 * Tests the equalizer screen under Robolectric, with shadowed device effects. setUp registers the
 * four effect types, resets the static PlayerState fields and installs an AudioEffectsImpl for
 * session 42 as the shared effects. openWithSession builds the screen, answers its service request
 * through the Messenger it sent, and waits until background loading ends. Each test then calls the
 * widgets' listeners directly and checks the stored effect values, the visible controls and the
 * preset list, sometimes reopening the screen to see what it restores.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.AudioEffectsImpl;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.DeviceEffectShadows;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEffectShadows.DeviceEqualizer.class, DeviceEffectShadows.DeviceBassBoost.class,
        DeviceEffectShadows.DeviceVirtualizer.class})
public class EqualizerActivityTest {

    @Before
    public void setUp() {
        // Runs before any other setup, so the effect descriptors exist before any test builds the
        // screen.
        deviceHasEffects();
        // These static fields carry over between tests in the same process, so each test starts
        // from known values; the switch test expects loaded to go from true to false.
        PlayerState.loaded = true;
        PlayerState.position = 0;
        PlayerState.playlist = new ArrayList();
        // The id 42 matches the session the tests answer with; the band test installs 43 before it
        // reopens the screen.
        MyApplicationHelper.getInstance().setAudioEffects(new AudioEffectsImpl(42));
    }

    /** The device offers the four effect types the screen controls. */
    static void deviceHasEffects() {
        for (java.util.UUID type : new java.util.UUID[]{AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
                AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB}) {
            // Each descriptor uses its type's UUID string as both the type and the name, with a
            // fresh random UUID for the instance.
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), java.util.UUID.randomUUID().toString(),
                    AudioEffect.EFFECT_INSERT, type.toString(), "robolectric"));
        }
    }

    /** Opens the screen and answers its request for the audio session as the playback service does. */
    static EqualizerActivity openWithSession(int sessionId) throws Exception {
        // setup() runs create, start and resume; by then the screen has asked for a service start
        // carrying the action and a reply Messenger, which the next lines read.
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action_sendback_audio_session_id", ask.getStringExtra("start_service_action_name"));
        Messenger reply = ask.getParcelableExtra("best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions.EXTRA_MESSENGER");
        Message m = Message.obtain();
        // The reply copies the service's message: what set to 11000, and the session id in the
        // bundle under the key the screen reads.
        m.what = 11000;
        Bundle b = new Bundle();
        b.putInt("media_player_audio_Session_id", sessionId);
        m.setData(b);
        reply.send(m);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls for at most 750 rounds of 20 ms, about 15 seconds. It stops once the AsyncTask
        // pool has no running or queued task and the screen reports its data loaded; each round
        // idles the main looper so results posted from the pool are delivered.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && a.audioEffectsDataLoaded) break;
            TimeUnit.MILLISECONDS.sleep(20);
        }
        // One last idle delivers anything the final background task posted after the loop stopped.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void opensBoundToThePlayingSessionAndShowsTheControls() throws Exception {
        EqualizerActivity a = openWithSession(42);
        assertTrue(a.audioEffectsDataLoaded);
        // The screen drives the effects the playback service made on its player's session.
        assertSame(MyApplicationHelper.getInstance().getAudioEffects(), a.audioEffects);
        assertEquals(View.VISIBLE, a.findViewById(R.id.equalizerInner).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.loading_clock).getVisibility());
        assertTrue(a.findViewById(R.id.bass_boost).isEnabled());
        assertTrue(((Switch) a.findViewById(R.id.switchForActionBar)).isChecked());
    }

    @Test
    public void bassBoostSliderSetsTheStrengthAndTheSwitchTurnsAllEffectsOff() throws Exception {
        EqualizerActivity a = openWithSession(42);
        SeekBar bass = a.findViewById(R.id.bass_boost);
        // Calling the listener with fromUser true stands in for a drag, without touch events.
        shadowOf(bass).getOnSeekBarChangeListener().onProgressChanged(bass, 600, true);
        assertEquals(600, a.audioEffects.getBassBoost().getStoredStrength());
        // Opened again, the slider shows that level on its 0 to 1000 scale.
        assertEquals(600, ((SeekBar) openWithSession(42).findViewById(R.id.bass_boost)).getProgress());

        ((Switch) a.findViewById(R.id.switchForActionBar)).setChecked(false);
        // Turning the switch off also clears PlayerState.loaded and disables each effect slider.
        assertFalse(PlayerState.loaded);
        assertFalse(bass.isEnabled());
        assertFalse(a.findViewById(R.id.virtualizer).isEnabled());
    }

    @Test
    public void bandSliderSetsTheBandAndTheLevelIsAppliedAgainOnTheNextSong() throws Exception {
        EqualizerActivity a = openWithSession(42);
        SeekBar band = a.findViewById(R.id.slider_2);
        assertTrue(band.isEnabled());
        // slider_2 drives band index 1, as the get(1) below shows; the idle lets any posted update
        // reach the equalizer.
        shadowOf(band).getOnSeekBarChangeListener().onProgressChanged(band, 75, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(75, a.audioEffects.getEqualizer().getBandLevels().get(1));
        // Moving a band by hand makes the preset spinner show Manual.
        assertEquals("Manual", ((Spinner) a.findViewById(R.id.myspinner)).getSelectedItem());

        a.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // A new effects object on session 43 stands for the next song's player; the reopened
        // screen must show the same band level 75.
        MyApplicationHelper.getInstance().setAudioEffects(new AudioEffectsImpl(43));
        EqualizerActivity next = openWithSession(43);
        assertEquals(75, ((SeekBar) next.findViewById(R.id.slider_2)).getProgress());
    }

    @Test
    public void presetsListSystemAndUserOnesAndAUserPresetCanBeCreatedChosenAndDeleted() throws Exception {
        EqualizerActivity a = openWithSession(42);
        Spinner presets = a.findViewById(R.id.myspinner);
        SeekBar band = a.findViewById(R.id.slider_1);
        shadowOf(band).getOnSeekBarChangeListener().onProgressChanged(band, 60, true);
        shadowOf(Looper.getMainLooper()).idle();

        a.findViewById(R.id.manual_preset_button).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edittext)).setText(" ");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You cannot leave the Preset Name Empty!", ShadowToast.getTextOfLatestToast());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.edittext)).setText("Mine");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The user preset is inserted after the system presets Normal and Rock and before Manual.
        assertEquals(List.of("Normal", "Rock", "Mine", "Manual"), a.presetNames);

        // Position 2 is Mine; choosing it puts back the 60 saved from slider_1.
        presets.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, ((SeekBar) a.findViewById(R.id.slider_1)).getProgress());
        // With a user preset selected, the same button and OK delete it; the spinner then falls
        // back to Normal.
        a.findViewById(R.id.manual_preset_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Normal", "Rock", "Manual"), a.presetNames);
        assertEquals("Normal", presets.getSelectedItem());
    }
}
