/*
 * Supplies Robolectric shadows for the equalizer, bass boost and virtualizer that answer parameter
 * queries with device-like defaults instead of zero. Each shadow compares the request buffer with
 * keys built in the platform's native byte order and returns its own value, or leaves the request
 * to the base shadow. effectOf reaches the platform effect held inside one of the app's wrapper
 * objects, so tests can read what the wrapper actually set.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Optional;

/**
 * Robolectric's effect shadows answer 0 for every parameter never set. These give the values of a
 * device: an equalizer of 5 bands from -1500 to 1500 mB with two presets, and bass boost and
 * virtualizer that support strength.
 */
public final class DeviceEffectShadows {
    private DeviceEffectShadows() {
    }

    /**
     * Packs the ints in native byte order and flips the buffer, so ByteBuffer.equals compares
     * exactly these bytes with the request.
     */
    private static ByteBuffer key(int... ints) {
        ByteBuffer b = ByteBuffer.allocate(ints.length * 4).order(java.nio.ByteOrder.nativeOrder());
        for (int i : ints) b.putInt(i);
        b.flip();
        return b;
    }

    /**
     * Same packing for short values, wrapped as the Optional the shadow hook returns.
     */
    private static Optional<ByteBuffer> shorts(short... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 2).order(java.nio.ByteOrder.nativeOrder());
        for (short s : values) b.putShort(s);
        b.flip();
        return Optional.of(b);
    }

    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        static final String[] PRESETS = {"Normal", "Rock"};

        /**
         * Answers the level range, the preset count, each preset's name and a level of 0 for bands
         * 0 to 4; any other parameter goes to ShadowEqualizer.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            if (param.equals(key(Equalizer.PARAM_LEVEL_RANGE))) return shorts((short) -1500, (short) 1500);
            if (param.equals(key(Equalizer.PARAM_GET_NUM_OF_PRESETS))) return shorts((short) PRESETS.length);
            for (int i = 0; i < PRESETS.length; i++) {
                // Preset names are returned as bytes ending with a NUL, the form the platform
                // expects for names.
                if (param.equals(key(Equalizer.PARAM_GET_PRESET_NAME, i))) return Optional.of(ByteBuffer.wrap((PRESETS[i] + "\0").getBytes()));
            }
            for (int band = 0; band < 5; band++) {
                if (param.equals(key(Equalizer.PARAM_BAND_LEVEL, band))) return shorts((short) 0);
            }
            return super.getDefaultParameter(param);
        }
    }

    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            // A supported flag of 1 lets the app set a strength on this effect.
            if (param.equals(key(BassBoost.PARAM_STRENGTH_SUPPORTED))) return Optional.of(key(1));
            return super.getDefaultParameter(param);
        }
    }

    @Implements(Virtualizer.class)
    public static class DeviceVirtualizer extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            if (param.equals(key(Virtualizer.PARAM_STRENGTH_SUPPORTED))) return Optional.of(key(1));
            return super.getDefaultParameter(param);
        }
    }

    /** The platform effect that one of the app's wrappers drives. */
    static <T extends AudioEffect> T effectOf(Object wrapper, Class<T> type) {
        // Only fields declared on the wrapper's own class are searched, and the first one whose
        // type fits is returned; a wrapper with none ends the test with an AssertionError.
        for (Field f : wrapper.getClass().getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType())) {
                try {
                    f.setAccessible(true);
                    return type.cast(f.get(wrapper));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + wrapper);
    }
}
