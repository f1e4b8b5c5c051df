/*
 * Wraps one Android Virtualizer effect on an audio session and keeps the chosen strength in
 * PlayerState.albumCount. The effect is created in the constructor, and only a full success sets
 * enabled. Release, setEnabled, resetStrength and the native call in setStrength act only while
 * that flag is set. setStrength stores a value even when the effect is missing, and getStrength
 * reads it back from shared state.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.Virtualizer;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

public class VirtualizerController {
    static final String TAG = LogHelper.toLogTag("VirtualizerImpl");
    private Virtualizer virtualizer;
    private boolean enabled;

    VirtualizerController(int audioSessionId) {
        initVirtualizer(audioSessionId);
    }

    private void initVirtualizer(int audioSessionId) {
        LogHelper.logInfo(TAG, "init() :: initializing virtualizer with audio session id : [ " + audioSessionId + " ]");
        try {
            // Priority 1 is the effect priority argument; if this constructor throws, virtualizer
            // stays null and enabled stays false.
            virtualizer = new Virtualizer(1, audioSessionId);
            virtualizer.setControlStatusListener(new VirtualizerControlListener(this));
            virtualizer.setParameterListener(new VirtualizerParameterListener(this, audioSessionId));
            LogHelper.logInfo(TAG, "init() :: virtualizer instance id : [ " + virtualizer.getId() + " ]");
            // Set last, so a failure in any step above leaves the controller disabled.
            enabled = true;
        } catch (IllegalStateException | IllegalArgumentException | UnsupportedOperationException ex) {
            LogHelper.logError(TAG, "init() :: something went wrong while initializing virtualizer. Reason : " + ex.getMessage());
            CrashReporterHolder.reporter.logException(ex);
        }catch (RuntimeException ex){
            LogHelper.logError(TAG, "init() :: runtime exception while initializing virtualizer. Reason : " + ex.getMessage());
            CrashReporterHolder.reporter.logException(ex);
        }
    }

    /**
     * Diagnostic used after a failed setStrength; its own catch covers a null or released
     * virtualizer.
     */
    private void logControlInfo() {
        try {
            LogHelper.logInfo(TAG, "logVirtualizerControlInfo() :: hasControl on Virtualizer: [ " + virtualizer.hasControl() + " ]");
        } catch (Exception ex) {
            LogHelper.logWarn(TAG, "logVirtualizerControlInfo() :: exception while checking virtualizer control status. Reason : " + ex.getMessage());
        }
    }

    /**
     * Persists the strength in shared player state outside this object, so it outlives release()
     * and a failed setup.
     */
    private void storeStrength(short value) {
        PlayerState.albumCount = value;
    }

    public int getStrength() {
        return PlayerState.albumCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Frees the native effect, then clears both listeners and the reference; repeated calls do
     * nothing once enabled is false.
     */
    public void release() {
        if (this.isEnabled()) {
            LogHelper.logInfo(TAG, "release() :: releasing virtualizer resources");
            virtualizer.release();
            virtualizer.setControlStatusListener(null);
            virtualizer.setParameterListener((Virtualizer.OnParameterChangeListener) null);
            virtualizer = null;
            enabled = false;
        }
    }

    /**
     * Goes through setStrength, so 0 is both stored and applied. While disabled nothing is stored,
     * unlike a direct setStrength(0), which would still store 0.
     */
    public void resetStrength() {
        if (this.isEnabled()) {
            LogHelper.logInfo(TAG, "resetStrength() :: setting virtualizer level to 0");
            this.setStrength((short) 0);
        }
    }

    /**
     * Skipped while disabled; a non-zero status from AudioEffect.setEnabled is logged and reported
     * as a PiException rather than thrown.
     */
    public void setEnabled(boolean isEnabled) {
        try {
            if (this.isEnabled()) {
                LogHelper.logInfo(TAG, "setEnabled() :: invoked with isEnabled : [ " + isEnabled + " ]");
                int result = virtualizer.setEnabled(isEnabled);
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
     * Negative values are ignored. Any value of 0 or more is stored first and then sent to the
     * effect only if it exists and reports strength support. Example: -5 changes nothing, while
     * 500 stores 500 and applies it when supported.
     */
    public void setStrength(short value) {
        LogHelper.logInfo(TAG, "setStrength() :: trying to set virtualizer strength to : [ " + value + "]");
        if (value >= 0) {
            this.storeStrength(value);
            // isEnabled is tested first, so getStrengthSupported is only called while virtualizer
            // is non-null.
            if (isEnabled() && virtualizer.getStrengthSupported()) {
                try {
                    LogHelper.logInfo(TAG, "setStrength() :: set virtualizer to strength: [ " + value + " ]");
                    virtualizer.setStrength(value);
                } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException ex) {
                    logControlInfo();
                    LogHelper.logError(TAG, "setStrength() :: something went wrong while setting virtualizer strength. Reason : " + ex.getMessage());
                    CrashReporterHolder.reporter.logException(ex);
                } catch (RuntimeException ex) {
                    logControlInfo();
                    LogHelper.logError(TAG, "setStrength() :: runtime exception while setting virtualizer strength. Reason : " + ex.getMessage());
                    CrashReporterHolder.reporter.logException(ex);
                }
            }
        }
    }
}
