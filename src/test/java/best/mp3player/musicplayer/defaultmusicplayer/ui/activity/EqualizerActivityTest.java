package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.AudioEffectsImpl;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioEffect;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {

    /** The device offers the four effect types the screen controls. */
    static void deviceHasEffects() {
        for (java.util.UUID type : new java.util.UUID[]{AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
                AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB}) {
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), java.util.UUID.randomUUID().toString(),
                    AudioEffect.EFFECT_INSERT, type.toString(), "robolectric"));
        }
    }

    /** Opens the screen and answers its request for the audio session as the playback service does. */
    static EqualizerActivity openWithSession(int sessionId) throws Exception {
        ActivityController<EqualizerActivity> c = Robolectric.buildActivity(EqualizerActivity.class);
        c.get().setTheme(R.style.AppBaseTheme_Dark_ActionBar);
        EqualizerActivity a = c.setup().get();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action_sendback_audio_session_id", ask.getStringExtra("start_service_action_name"));
        Messenger reply = ask.getParcelableExtra("best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions.EXTRA_MESSENGER");
        Message m = Message.obtain();
        m.what = 11000;
        Bundle b = new Bundle();
        b.putInt("media_player_audio_Session_id", sessionId);
        m.setData(b);
        reply.send(m);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && a.audioEffectsDataLoaded) break;
            TimeUnit.MILLISECONDS.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void opensBoundToThePlayingSessionAndShowsTheControls() throws Exception {
        deviceHasEffects();
        PlayerState.loaded = true;
        MyApplicationHelper.getInstance().setAudioEffects(new AudioEffectsImpl(42));
        EqualizerActivity a = openWithSession(42);
        System.out.println("EQTEST eq=" + a.audioEffects.isEqualizerActive() + " levels=" + a.audioEffects.getEqualizer().getBandLevels()
                + " labels=" + a.audioEffects.getEqualizer().getBandFrequencyLabels() + " presets=" + a.audioEffects.getEqualizer().getPresetNames());
        assertTrue(a.audioEffectsDataLoaded);
        assertEquals(View.VISIBLE, a.findViewById(R.id.equalizerInner).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.loading_clock).getVisibility());
        assertTrue(a.findViewById(R.id.bass_boost).isEnabled());
        assertTrue(((Switch) a.findViewById(R.id.switchForActionBar)).isChecked());
    }

    @Test
    public void bassBoostSliderSetsTheStrengthAndTheSwitchTurnsAllEffectsOff() throws Exception {
        deviceHasEffects();
        PlayerState.loaded = true;
        MyApplicationHelper.getInstance().setAudioEffects(new AudioEffectsImpl(42));
        EqualizerActivity a = openWithSession(42);
        SeekBar bass = a.findViewById(R.id.bass_boost);
        shadowOf(bass).getOnSeekBarChangeListener().onProgressChanged(bass, 600, true);
        assertEquals(600, a.audioEffects.getBassBoost().getStoredStrength());

        ((Switch) a.findViewById(R.id.switchForActionBar)).setChecked(false);
        assertFalse(PlayerState.loaded);
        assertFalse(bass.isEnabled());
        assertFalse(a.findViewById(R.id.virtualizer).isEnabled());
    }
}
