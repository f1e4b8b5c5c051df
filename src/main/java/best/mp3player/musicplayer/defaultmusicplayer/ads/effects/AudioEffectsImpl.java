/*
 * Manages the audio effects for one audio session in one of two modes, chosen by
 * PlayerState.currentIndex. When the index is 0, the app builds its own bass boost, virtualizer,
 * preset reverb and equalizer objects; otherwise it broadcasts open and close control-session
 * intents so a system effects panel can act on the session. The public entry points are
 * synchronized and route to private apply and release steps. On the pi path, the code first
 * queries which effect types the platform offers, builds only those, restores their stored levels,
 * and enables or disables them according to PlayerState.loaded. The applied flag gates both
 * release paths, so a release does nothing unless an apply ran first, and resourcesInitialized
 * keeps effect creation to once per release cycle.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Build;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;

public class AudioEffectsImpl {
    private static final String logTag = LogHelper.toLogTag("AudioEffectsImpl");
    /**
     * Set only in the constructor and passed to each effect constructor and to both broadcast
     * intents.
     */
    private int audioSessionId;
    /**
     * The four Supported flags are written by findSupportedAudioEffects and decide which objects
     * createEffects builds; the bass boost, virtualizer and equalizer flags are only ever set to
     * true, while presetReverbSupported is rewritten on each query that finds a reverb descriptor.
     */
    private boolean bassBoostSupported;
    private BassBoostImpl bassBoost;
    /**
     * Shared by both modes: either apply path sets it and either release path clears it, and both
     * release paths check only this flag.
     */
    private volatile boolean applied = false;
    /**
     * Keeps createEffects from running again until releaseEffectResources clears it.
     */
    private volatile boolean resourcesInitialized = false;
    private boolean virtualizerSupported;
    private VirtualizerController virtualizer;
    private boolean equalizerSupported;
    private EqualizerManager equalizer;
    private boolean presetReverbSupported;
    private PresetReverbController presetReverb;

    public AudioEffectsImpl(int audioSession) {
        this.audioSessionId = audioSession;
    }

    /**
     * Skips any effect that is unsupported, was never built, or reports itself unavailable, so
     * calling this before the first pi apply changes nothing.
     */
    private void applyEnabled(boolean status) {
        if (isBassBoostActive()) {
            bassBoost.setEnabled(status);
        }
        if (isVirtualizerActive()) {
            virtualizer.setEnabled(status);
        }
        if (isPresetReverbActive()) {
            presetReverb.setEnabled(status);
        }
        if (isEqualizerActive()) {
            equalizer.setEnabled(status);
        }
    }

    /**
     * Pushes each active effect's saved setting back into it: bass strength from
     * PlayerState.songCount through getStoredStrength, the virtualizer's own strength, the
     * selected reverb preset and the current equalizer preset.
     */
    private void resetLevels() {
        if (isBassBoostActive()) {
            bassBoost.setStrength((short) bassBoost.getStoredStrength());
        }
        if (isVirtualizerActive()) {
            virtualizer.setStrength((short) virtualizer.getStrength());
        }
        if (isPresetReverbActive()) {
            presetReverb.usePreset(presetReverb.getSelectedPresetIndex());
        }
        if (isEqualizerActive()) {
            equalizer.usePreset(equalizer.getCurrentPreset());
        }
    }

    /**
     * Order matters: the effects must exist before resetLevels and applyEnabled, because both skip
     * anything not yet active; the effects end up enabled only when PlayerState.loaded is true.
     */
    private void applyPiAudioEffects() {
        LogHelper.logInfo(logTag, "applyPiAudioEffects() :: applying pi audio effect...");
        initPiAudioEffectsResourcesIfNeeded();
        resetLevels();
        applyEnabled(isDefaultPiMode());
        applied = true;

    }

    /**
     * Sends the platform open-session broadcast with the session id and this package's name; no
     * effect objects are built on this path.
     */
    private void applySystemAudioEffects(Context context) {
        LogHelper.logInfo(logTag, "applySystemAudioEffects() :: applying system audio effects...");
        Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, this.audioSessionId);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        context.sendBroadcast(intent);
        applied = true;
    }

    /**
     * On API 18 and later, scans the platform's effect descriptors and marks each known type as
     * supported; if queryEffects throws IllegalStateException, the flags keep their earlier values
     * and the error is reported. Below 18, all four types are assumed, with reverb depending only
     * on isReverbPreferred.
     */
    private void findSupportedAudioEffects() {
        if (Build.VERSION.SDK_INT >= 18) {
            LogHelper.logInfo(logTag, "findSupportedAudioEffects() :: finding supported audio effects for android version above 18");
            try {
                AudioEffect.Descriptor[] descriptorArr = AudioEffect.queryEffects();
                if (descriptorArr != null) {
                    for (AudioEffect.Descriptor descriptor : descriptorArr) {
                        if (AudioEffect.EFFECT_TYPE_BASS_BOOST.equals(descriptor.type)) {
                            this.bassBoostSupported = true;
                        } else if (AudioEffect.EFFECT_TYPE_VIRTUALIZER.equals(descriptor.type)) {
                            this.virtualizerSupported = true;
                        } else if (AudioEffect.EFFECT_TYPE_EQUALIZER.equals(descriptor.type)) {
                            this.equalizerSupported = true;
                        } else if (AudioEffect.EFFECT_TYPE_PRESET_REVERB.equals(descriptor.type)) {
                            // Preset reverb counts as supported only while isReverbPreferred, that
                            // is PlayerState.scanning, is false.
                            if (isReverbPreferred()) {
                                this.presetReverbSupported = false;
                            } else {
                                this.presetReverbSupported = true;
                            }
                        }
                    }
                }
                LogHelper.logInfo(logTag, "findSupportedAudioEffects() :: isBassBoostSupported : [ " + this.bassBoostSupported + " ]," + "isVirtualizerSupported : [ " + this.virtualizerSupported + " ]" + "isEqualizerSupported : [ " + this.equalizerSupported + " ]," + "isPresetReverbSupported : [ " + this.presetReverbSupported + " ]");
            } catch (IllegalStateException e) {
                LogHelper.logError(logTag, "findSupportedAudioEffects() :: Something went wrong while finding supporting audio effects." + "Reason : " + e.getMessage());
                LogHelper.logError(logTag, "findSupportedAudioEffects() :: isBassBoostSupported : [ " + this.bassBoostSupported + " ]," + "isVirtualizerSupported : [ " + this.virtualizerSupported + " ]" + "isEqualizerSupported : [ " + this.equalizerSupported + " ]," + "isPresetReverbSupported : [ " + this.presetReverbSupported + " ]");
                CrashReporterHolder.instance.recordException(e);
            }
        } else {
            LogHelper.logInfo(logTag, "findSupportedAudioEffects() :: setting default values for pre android 18 versions");
            this.bassBoostSupported = true;
            this.virtualizerSupported = true;
            this.equalizerSupported = true;
            if (isReverbPreferred()) {
                this.presetReverbSupported = false;
            } else {
                this.presetReverbSupported = true;
            }
        }
    }

    /**
     * Runs the query and creation on the first pi apply and again after each release; applies in
     * between reuse the existing objects.
     */
    private void initPiAudioEffectsResourcesIfNeeded() {
        if (!resourcesInitialized) {
            LogHelper.logInfo(logTag, "initPiAudioEffectsResourcesIfNeeded() :: initializing equalizer resources for the first time");
            findSupportedAudioEffects();
            createEffects(audioSessionId);
            resourcesInitialized = true;
        }
    }

    /**
     * Builds one object per supported type for the session; whether each object is usable is
     * judged later by the matching is...Active check.
     */
    private void createEffects(int audioSessionId) {
        if (bassBoostSupported) {
            bassBoost = new BassBoostImpl(audioSessionId);
        }
        if (virtualizerSupported) {
            virtualizer = new VirtualizerController(audioSessionId);
        }
        if (presetReverbSupported) {
            presetReverb = new PresetReverbController(audioSessionId);
        }
        if (equalizerSupported) {
            equalizer = new EqualizerManager(audioSessionId);
        }
    }

    private boolean isReverbPreferred() {
        return PlayerState.scanning;
    }

    /**
     * Disables the effects before freeing them; because resourcesInitialized is cleared, the next
     * pi apply queries and rebuilds everything.
     */
    private void releasePiAudioEffects() {
        if (applied) {
            LogHelper.logInfo(logTag, "releasePiAudioEffects() :: releasing pi audio effects...");
            disableAudioEffects();
            releaseEffectResources();
            applied = false;
        }
    }

    /**
     * Releases only active effects and leaves the references set; the next pi apply replaces them
     * through createEffects.
     */
    private void releaseEffectResources() {
        if (isBassBoostActive()) {
            bassBoost.release();
        }
        if (isVirtualizerActive()) {
            virtualizer.release();
        }
        if (isPresetReverbActive()) {
            presetReverb.release();
        }
        if (isEqualizerActive()) {
            equalizer.release();
        }
        resourcesInitialized = false;
    }

    /**
     * Mirrors applySystemAudioEffects with the close action and the same session id and package
     * name.
     */
    private void releaseSystemAudioEffects(Context context) {
        if (applied) {
            LogHelper.logInfo(logTag, "releaseSystemAudioEffects() :: releasing system audio effects...");
            Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, this.audioSessionId);
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
            context.sendBroadcast(intent);
            applied = false;
        }
    }

    /**
     * Delegates to PreferenceStore2 and passes nothing from this object.
     */
    public void persistSettings() {
        PreferenceStore2.getInstance().saveEqualizerSettings();
    }

    /**
     * Apply audio effects setting.
     */
    public synchronized void applyAudioEffects(Context context) {
        // Exceptions from either path are logged and reported instead of reaching the caller.
        // Example: with currentIndex 0, the first call builds the effects, and a second call only
        // resets levels and sets the enabled state again.
        try {
            if (PlayerState.currentIndex == 0) {
                LogHelper.logInfo(logTag, "applyAudioEffects() :: trying to apply pi audio effects for audiosession id : [ " + audioSessionId + " ]");
                applyPiAudioEffects();
            } else {
                LogHelper.logInfo(logTag, "applyAudioEffects() :: trying to apply system audio effects for audiosession id : [ " + audioSessionId + " ]");
                applySystemAudioEffects(context);
            }
        } catch (Exception e) {
            LogHelper.logError(logTag, "applyAudioEffects() :: Exception occurred while applying Audio effects." + " Reason : " + e.getMessage());
            CrashReporterHolder.instance.recordException(e);
        }
    }

    /**
     * Switches between the app's own audio effects and the system audio effects.
     */
    public synchronized void changeAudioEffectsType(Context context) {
        // Releases the other mode before applying the selected one. Unlike applyAudioEffects,
        // exceptions here reach the caller.
        if (PlayerState.currentIndex == 0) {
            // Because the release runs first, applied is false just before the new mode sets it,
            // so isApplied ends true for the new mode.
            LogHelper.logInfo(logTag, "changeAudioEffectsType() :: trying to release system audio effects for audiosession id : [ " + audioSessionId + " ]");
            releaseSystemAudioEffects(context);
            LogHelper.logInfo(logTag, "changeAudioEffectsType() :: trying to apply pi audio effects for audiosession id : [ " + audioSessionId + " ]");
            applyPiAudioEffects();
        } else {
            LogHelper.logInfo(logTag, "changeAudioEffectsType() :: trying to release pi audio effects for audiosession id : [ " + audioSessionId + " ]");
            releasePiAudioEffects();
            LogHelper.logInfo(logTag, "changeAudioEffectsType() :: trying to apply system audio effects for audiosession id : [ " + audioSessionId + " ]");
            applySystemAudioEffects(context);
        }
    }

    /**
     * Disables the effects.
     */
    public synchronized void disableAudioEffects() {
        // Also called by releasePiAudioEffects before the effects are freed.
        applyEnabled(false);
    }

    /**
     * Enables the effects.
     */
    public synchronized void enableAudioEffects() {
        applyEnabled(true);
    }

    /**
     * These getters return null for an unsupported type or before the first pi apply, and can
     * return an object that was already released; check the matching is...Active method first.
     */
    public BassBoostImpl getBassBoost() {
        return bassBoost;
    }

    public EqualizerManager getEqualizer() {
        return equalizer;
    }

    public PresetReverbController getPresetReverb() {
        return presetReverb;
    }

    public VirtualizerController getVirtualizer() {
        return virtualizer;
    }

    public synchronized boolean isApplied() {
        return applied;
    }

    /**
     * Active means supported, built and reporting available; the other three checks follow the
     * same pattern, using each effect's own status method.
     */
    public boolean isBassBoostActive() {
        return bassBoostSupported && bassBoost != null && bassBoost.isAvailable();
    }

    public boolean isEqualizerActive() {
        return equalizerSupported && equalizer != null && equalizer.isInitialized();
    }

    /**
     * Decides whether applyPiAudioEffects leaves the effects enabled or disabled.
     */
    public boolean isDefaultPiMode() {
        return PlayerState.loaded;
    }

    public boolean isPresetReverbActive() {
        return presetReverbSupported && presetReverb != null && presetReverb.isEnabled();
    }

    public boolean isVirtualizerActive() {
        return virtualizerSupported && virtualizer != null && virtualizer.isEnabled();
    }

    /**
     * Releases the audio effects.
     */
    public synchronized void releaseAudioEffects(Context context) {
        // The mode is taken from PlayerState.currentIndex at the time of this call, not from the
        // mode that was applied.
        if (PlayerState.currentIndex == 0) {
            LogHelper.logInfo(logTag, "releaseAudioEffects() :: trying to release system audio effects for audiosession id : [ " + audioSessionId + " ]");
            releasePiAudioEffects();
        } else {
            LogHelper.logInfo(logTag, "releaseAudioEffects() :: trying to release pi audio effects for audiosession id : [ " + audioSessionId + " ]");
            releaseSystemAudioEffects(context);
        }
    }

    public static int getDefaultPriority() {
        return 5;
    }

    /**
     * Maps a platform status code to a name for log lines; any code other than the three listed,
     * including other error codes, returns UNKNOWN.
     */
    static String describeStatus(int status) {
        switch (status) {
            case AudioEffect.SUCCESS:
                return "SUCCESS";
            case AudioEffect.ERROR_INVALID_OPERATION:
                return "ERROR_INVALID_OPERATION";
            case AudioEffect.ERROR_DEAD_OBJECT:
                return "ERROR_DEAD_OBJECT";
            default:
                return "UNKNOWN";
        }
    }
}
