/*
 * Tests AudioEffectsImpl and its equalizer, bass boost, virtualizer and reverb wrappers against
 * platform effects that DeviceEffectShadows gives device-like values. Setup starts a fresh
 * settings store, registers the four effect types as available, and turns on the app's own
 * effects. Each test opens effects on a new audio session, as the next song would, and checks the
 * platform effect objects, reached by reflection through effectOf. Saved settings are then checked
 * on a later session and after reloading the store, which is what a restart reads.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import static best.mp3player.musicplayer.defaultmusicplayer.ads.effects.DeviceEffectShadows.effectOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioEffect;

import java.util.ArrayList;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEffectShadows.DeviceEqualizer.class, DeviceEffectShadows.DeviceBassBoost.class,
        DeviceEffectShadows.DeviceVirtualizer.class})
public class AudioEffectsImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void deviceHasEffects() throws Exception {
        // The settings store outlives other tests in the sandbox: start from this test's own.
        java.lang.reflect.Field store = PreferenceStore2.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        PreferenceStore2.init(context);
        // Registering a descriptor for each of the four types makes the platform report them as
        // present, so the app creates all four effects.
        for (UUID type : new UUID[]{AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
                AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB}) {
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(),
                    AudioEffect.EFFECT_INSERT, "effect", "test"));
        }
        PlayerState.currentIndex = 0; // the app's own effects (not the system panel)
        PlayerState.loaded = true;    // effects switched on
        PlayerState.playlist = new ArrayList();
        PlayerState.position = 0;
    }

    // A new session id stands for a new player, so applying on it shows what carries over from
    // earlier sessions.
    private AudioEffectsImpl appliedOn(int session) {
        AudioEffectsImpl effects = new AudioEffectsImpl(session);
        effects.applyAudioEffects(context);
        return effects;
    }

    @Test
    public void bandLevelsAreKeptAndAppliedOnTheNextSongAndAfterARestart() {
        AudioEffectsImpl effects = appliedOn(11);
        EqualizerManager eq = effects.getEqualizer();
        // The last preset name is Manual, the only one whose bands the user sets.
        eq.usePreset(eq.getPresetNames().size() - 1); // "Manual"
        eq.setBandLevel(0, 75);
        // The wrapper's level 75 reaches band 0 of the platform equalizer as 750 mB.
        assertEquals(750, effectOf(eq, Equalizer.class).getBandLevel((short) 0));
        // Settings are saved before release, so the next session and the reload can read them.
        effects.persistSettings();
        effects.releaseAudioEffects(context);

        AudioEffectsImpl nextSong = appliedOn(12);
        assertEquals(750, effectOf(nextSong.getEqualizer(), Equalizer.class).getBandLevel((short) 0));
        nextSong.releaseAudioEffects(context);

        // The playlist and position are reset before reloading, so only stored settings carry the
        // band level.
        PlayerState.playlist = new ArrayList();
        PlayerState.position = 0;
        PreferenceStore2.getInstance().loadEqualizerSettings(); // what a restart reads
        AudioEffectsImpl restarted = appliedOn(13);
        // After the reload, Manual is still the chosen preset and band 0 is still 750 mB.
        assertEquals("Manual", restarted.getEqualizer().getPresetNames().get(restarted.getEqualizer().getCurrentPreset()));
        assertEquals(750, effectOf(restarted.getEqualizer(), Equalizer.class).getBandLevel((short) 0));
    }

    @Test
    public void systemAndOwnPresetsCreateChooseDelete() {
        EqualizerManager eq = appliedOn(21).getEqualizer();
        // The two device presets come first, followed by Manual.
        assertEquals("[Normal, Rock, Manual]", eq.getPresetNames().toString());
        eq.usePreset(1);
        assertEquals(1, effectOf(eq, Equalizer.class).getCurrentPreset());

        // Index 2 is Manual now; after Loud is added it becomes Loud, because user presets go
        // before Manual.
        eq.usePreset(2); // Manual
        eq.setBandLevel(1, 90);
        eq.addUserPreset("Loud");
        assertEquals("[Normal, Rock, Loud, Manual]", eq.getPresetNames().toString());
        // Changing Manual after saving Loud shows that choosing Loud brings back its own stored
        // level, 1200 mB for 90.
        eq.setBandLevel(1, 50);
        eq.usePreset(2); // "Loud"
        assertEquals(1200, effectOf(eq, Equalizer.class).getBandLevel((short) 1));

        // Removing a user preset returns true and drops it from the list.
        assertTrue(eq.removeUserPreset("Loud"));
        assertEquals("[Normal, Rock, Manual]", eq.getPresetNames().toString());
    }

    @Test
    public void bassVirtualizerReverbAndTheSwitchForAll() {
        AudioEffectsImpl effects = appliedOn(31);
        effects.getBassBoost().setStrength((short) 600);
        effects.getVirtualizer().setStrength((short) 400);
        effects.getPresetReverb().usePreset(2);
        assertEquals(600, effectOf(effects.getBassBoost(), BassBoost.class).getRoundedStrength());
        assertEquals(400, effectOf(effects.getVirtualizer(), Virtualizer.class).getRoundedStrength());
        // Reverb preset index 2 in the wrapper is expected to map to the platform's medium room
        // preset.
        assertEquals(PresetReverb.PRESET_MEDIUMROOM, effectOf(effects.getPresetReverb(), PresetReverb.class).getPreset());
        assertTrue(effectOf(effects.getEqualizer(), Equalizer.class).getEnabled());

        PlayerState.loaded = false; // the switch: off
        effects.disableAudioEffects();
        // Saved while switched off, so the disabled state is what the next session reads.
        effects.persistSettings();
        assertFalse(effectOf(effects.getBassBoost(), BassBoost.class).getEnabled());
        assertFalse(effectOf(effects.getEqualizer(), Equalizer.class).getEnabled());
        effects.releaseAudioEffects(context);

        PlayerState.loaded = true;
        PreferenceStore2.getInstance().loadEqualizerSettings();
        AudioEffectsImpl nextSong = appliedOn(32);
        // With the switch back on, the virtualizer stays disabled while the saved bass strength of
        // 600 is applied.
        assertFalse(effectOf(nextSong.getVirtualizer(), Virtualizer.class).getEnabled());
        assertEquals(600, effectOf(nextSong.getBassBoost(), BassBoost.class).getRoundedStrength());
    }
}
