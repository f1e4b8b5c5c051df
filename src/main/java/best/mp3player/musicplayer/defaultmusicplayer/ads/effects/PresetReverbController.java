/*
 * Wraps one Android PresetReverb effect on an audio session and keeps the user's choice as an
 * index into a list of seven display names. The constructor fills the names first and then tries
 * to create the effect. Only a full success sets enabled, and release, setEnabled and usePreset
 * touch the effect only while it is set. The chosen index lives in PlayerState.artistCount,
 * outside this object, so it outlives release() and a failed setup.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.PresetReverb;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import java.util.ArrayList;

public class PresetReverbController {
    static final String TAG = LogHelper.toLogTag("PresetReverbImpl");
    /**
     * Display names in index order: 0 is None and 1 to 6 line up with the cases in presetValueFor.
     */
    private ArrayList presets;
    private PresetReverb presetReverb;
    /**
     * True only between a successful initPresetReverb and release(); it guards the public calls
     * that use presetReverb.
     */
    private boolean enabled;

    PresetReverbController(int audioSessionId) {
        populatePresets();
        initPresetReverb(audioSessionId);
    }

    private void initPresetReverb(int audioSessionId) {
        LogHelper.logInfo(TAG, "init() :: initializing preset reverb with audio session id : [ " + audioSessionId + " ]");

        try {
            // Priority 1 is the effect priority argument; if this constructor throws, presetReverb
            // stays null and enabled stays false.
            presetReverb = new PresetReverb(1, audioSessionId);
            presetReverb.setControlStatusListener(new ControlStatusListener(this));
            presetReverb.setParameterListener(new ReverbParameterListener(this, audioSessionId));
            LogHelper.logInfo(TAG, "init() :: preset reverb instance id : [ " + presetReverb.getId() + " ]");
            // Set last, so a failure in any step above leaves the controller disabled even when
            // presetReverb was already assigned.
            enabled = true;
        } catch (IllegalStateException | IllegalArgumentException | UnsupportedOperationException ex) {
            LogHelper.logError(TAG, "init() :: something went wrong while initializing preset reverb. Reason : " + ex.getMessage());
            CrashReporterHolder.reporter.logException(ex);
        } catch (RuntimeException ex){
            LogHelper.logError(TAG, "init() :: runtime exception while initializing preset reverb. Reason : " + ex.getMessage());
            CrashReporterHolder.reporter.logException(ex);
        }
    }

    /**
     * Diagnostic used after a failed setPreset; its own catch covers presetReverb being null or
     * already released.
     */
    private void logControlInfo() {
        try {
            LogHelper.logInfo(TAG, "logPresetReverbControlInfo() :: hasControl on presetReverb : [ " + presetReverb.hasControl() + " ]");
        } catch (Exception ex) {
            LogHelper.logWarn(TAG, "logPresetReverbControlInfo() :: exception while checking presetReverb control status. Reason : " + ex.getMessage());
        }
    }

    private void populatePresets() {
        presets = new ArrayList();
        presets.add("None");
        presets.add("Small Room");
        presets.add("Medium Room");
        presets.add("Large Room");
        presets.add("Medium Hall");
        presets.add("Large Hall");
        presets.add("Plate");
    }

    public ArrayList getPresets() {
        return presets;
    }

    /**
     * Reads the stored index instead of asking the effect, so it answers even while the effect is
     * missing.
     */
    public int getSelectedPresetIndex() {
        return PlayerState.artistCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Frees the native effect, then detaches both listeners and drops the reference; later calls,
     * or a call after failed setup, do nothing because enabled is false.
     */
    public void release() {
        if (this.isEnabled()) {
            LogHelper.logInfo(TAG, "release() :: releasing preset reverb resources");
            presetReverb.release();
            presetReverb.setControlStatusListener(null);
            presetReverb.setParameterListener((PresetReverb.OnParameterChangeListener) null);
            presetReverb = null;
            enabled = false;
        }
    }

    /**
     * Skipped while disabled; a non-zero status from AudioEffect.setEnabled is logged and reported
     * as a PiException, not thrown.
     */
    public void setEnabled(boolean isEnabled) {
        try {
            if (this.isEnabled()) {
                LogHelper.logInfo(TAG, "setEnabled() :: invoked with isEnabled : [ " + isEnabled + " ]");
                int result = presetReverb.setEnabled(isEnabled);
                String logLine = "setEnabled() :: result status : [ " + AudioEffectsImpl.describeStatus(result) + " ]";
                LogHelper.logInfo(TAG, logLine);
                if (result != 0)
                    CrashReporterHolder.reporter.logException(new PiException(logLine));
            }
        } catch (IllegalStateException ex) {
            LogHelper.logError(TAG, "setEnabled() :: something went wrong while invoking setEnabled(). Reason : " + ex.getMessage());
            CrashReporterHolder.reporter.logException(ex);
        }
    }

    /**
     * Stores the index, then applies the mapped preset only while enabled, so a choice made while
     * disabled is still remembered. Example: index 3 stores 3 and applies PRESET_LARGEROOM.
     */
    public void usePreset(int selectedPresetReverbIndex) {
        short presetValueForSelectedPresetEffect = presetValueFor(selectedPresetReverbIndex);
        LogHelper.logInfo(TAG, "usePreset() :: selectedPresetReverbIndex : [ " + selectedPresetReverbIndex + " ], presetValueForSelectedPresetEffect : [ " + presetValueForSelectedPresetEffect + " ]");

        try {
            // Written before setPreset, so the index is kept even when setPreset throws.
            PlayerState.artistCount = selectedPresetReverbIndex;
            if (isEnabled())
                presetReverb.setPreset(presetValueForSelectedPresetEffect);
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException ex) {
            logControlInfo();
            LogHelper.logError(TAG, "usePreset() :: something went wrong while setting preset reverb. Reason : " + ex.getMessage());
            CrashReporterHolder.reporter.logException(ex);
        } catch (RuntimeException ex) {
            logControlInfo();
            LogHelper.logError(TAG, "usePreset() :: runtime exception while setting preset reverb. Reason :" + ex.getMessage());
            CrashReporterHolder.reporter.logException(ex);
        }
    }

    /**
     * Maps a list index to a PresetReverb constant. Any index outside 1 to 6, negatives included,
     * falls back to PRESET_NONE, which matches entry 0. Example: 6 gives PRESET_PLATE and 7 gives
     * PRESET_NONE.
     */
    private short presetValueFor(int selectedPresetReverbIndex) {
        switch (selectedPresetReverbIndex) {
            case 1:
                return PresetReverb.PRESET_SMALLROOM;
            case 2:
                return PresetReverb.PRESET_MEDIUMROOM;
            case 3:
                return PresetReverb.PRESET_LARGEROOM;
            case 4:
                return PresetReverb.PRESET_MEDIUMHALL;
            case 5:
                return PresetReverb.PRESET_LARGEHALL;
            case 6:
                return PresetReverb.PRESET_PLATE;
            default:
                return PresetReverb.PRESET_NONE;
        }
    }
}
