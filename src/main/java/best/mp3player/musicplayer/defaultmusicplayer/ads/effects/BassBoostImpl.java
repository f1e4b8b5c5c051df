/*
 * Wraps the platform BassBoost effect for one audio session. The constructor tries to create the
 * effect, attach the control and parameter listeners, and set the enabled flag, which becomes true
 * only if all of that succeeds; the other methods check that flag first. The requested strength is
 * kept in PlayerState.songCount rather than in this object, so it outlives release and is read
 * back through getStoredStrength when AudioEffectsImpl restores levels.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.BassBoost;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

public class BassBoostImpl {
    /**
     * Package-visible so both bass boost listeners log under this tag.
     */
    static final String logTag = LogHelper.toLogTag("BassBoostImpl");
    /**
     * Marks availability, not the effect's on or off state: true only after a successful init and
     * false again after release.
     */
    private boolean enabled;
    private BassBoost bassBoost;

    /**
     * Instantiates a new bass boost.
     *
     * @param audioSessionId the audio session id
     */
    BassBoostImpl(int audioSessionId) {
        initBassBoost(audioSessionId);
    }

    /**
     * Any failure here leaves enabled false, so every later call skips the effect; errors are
     * logged and reported rather than thrown.
     */
    private void initBassBoost(int audioSessionId) {
        LogHelper.logInfo(logTag, "init() :: initializing bass boost with audio session id : [ " + audioSessionId + " ]");
        try {
            // The first argument is the effect priority.
            this.bassBoost = new BassBoost(1, audioSessionId);
            this.bassBoost.setControlStatusListener(new BassBoostControlListener(this));
            this.bassBoost.setParameterListener(new BassBoostParameterListener(this, audioSessionId));
            LogHelper.logInfo(logTag, "init() :: bass boost instance id : [ " + this.bassBoost.getId() + " ]");
            this.enabled = true;
        } catch (IllegalStateException | IllegalArgumentException | UnsupportedOperationException ex) {
            LogHelper.logError(logTag, "init() :: something went wrong while initializing bass boost." + " Reason : " + ex.getMessage());
            CrashReporterHolder.instance.recordException(ex);
        } catch (RuntimeException ex2) {
            LogHelper.logError(logTag, "init() :: runtime exception while initializing bass boost." + " Reason : " + ex2.getMessage());
            CrashReporterHolder.instance.recordException(ex2);
        }
    }

    /**
     * Called only from setStrength's failure paths; the check is wrapped so that a failing
     * hasControl call cannot block the error report that follows.
     */
    private void logControlInfo() {
        try {
            LogHelper.logInfo(logTag, "logBassBoostControlInfo() :: hasControl on bassboost : [ " + this.bassBoost.hasControl() + " ]");
        } catch (Exception ex) {
            LogHelper.logWarn(logTag, "logBassBoostControlInfo() :: exception while checking bass boost control status." + " Reason : " + ex.getMessage());
        }
    }

    /**
     * Writes to shared PlayerState, so a rebuilt BassBoostImpl reads the same value.
     */
    private void storeStrength(short strength) {
        PlayerState.songCount = strength;
    }

    public int getStoredStrength() {
        return PlayerState.songCount;
    }

    /**
     * Checks if the bass boost is available.
     *
     * @return true if it is available.
     */
    public boolean isAvailable() {
        return this.enabled;
    }

    /**
     * Release the bass boost.
     */
    public void release() {
        // Clearing the field and the flag turns every later call into a no-op, and a second
        // release does nothing.
        if (isAvailable()) {
            LogHelper.logInfo(logTag, "release() :: releasing bass boost resources");
            this.bassBoost.release();
            this.bassBoost.setControlStatusListener(null);
            this.bassBoost.setParameterListener((BassBoost.OnParameterChangeListener) null);
            this.bassBoost = null;
            // After this, only setStrength's stored value still changes.
            this.enabled = false;
        }
    }

    /**
     * Resets the bass boost to zero level.
     */
    public void resetStrength() {
        // Goes through setStrength so the stored value also becomes 0; while unavailable, nothing
        // is set or stored.
        if (isAvailable()) {
            LogHelper.logInfo(logTag, "resetStrength() :: setting bass level to 0");
            setStrength((short) 0);
        }
    }

    /**
     * Enables or disables the bass boost.
     *
     * @param isEnabled the boolean to be passed.
     */
    public void setEnabled(boolean isEnabled) {
        // A non-zero status, such as ERROR_INVALID_OPERATION, is logged and reported but not
        // thrown, and the call does nothing while unavailable.
        try {
            if (isAvailable()) {
                LogHelper.logInfo(logTag, "setEnabled() :: invoked with isEnabled : [ " + isEnabled + " ]");
                int status = this.bassBoost.setEnabled(isEnabled);
                String errorMsg = "setEnabled() :: result status : [ " + AudioEffectsImpl.describeStatus(status) + " ]";
                LogHelper.logInfo(logTag, errorMsg);
                if (status != 0) {
                    CrashReporterHolder.instance.recordException(new PiException(errorMsg));
                }
            }
        } catch (IllegalStateException ex) {
            LogHelper.logError(logTag, "setEnabled() :: something went wrong while invoking setEnabled()." + " Reason : " + ex.getMessage());
            CrashReporterHolder.instance.recordException(ex);
        }
    }

    /**
     * Sets the strength of bass boost.
     *
     * @param strength the strength to be set.
     */
    public void setStrength(short strength) {
        LogHelper.logInfo(logTag, "setStrength() :: trying to set bass strength to : [ " + strength + "]");
        // Negative values are dropped entirely and never stored. Zero and above are stored even
        // while unavailable, so setStrength(500) after a release still takes effect on the next
        // resetLevels.
        if (strength >= (short) 0) {
            storeStrength(strength);
            if (isAvailable()) {
                // When the device reports strength as unsupported, the value stays stored but is
                // not applied to the effect.
                if (this.bassBoost.getStrengthSupported()) {
                    try {
                        this.bassBoost.setStrength(strength);
                    } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException ex) {
                        logControlInfo();
                        LogHelper.logError(logTag, "setStrength() :: something went wrong while setting bass boost strength." + " Reason : " + ex.getMessage());
                        CrashReporterHolder.instance.recordException(ex);
                    } catch (RuntimeException ex2) {
                        logControlInfo();
                        LogHelper.logError(logTag, "setStrength() :: runtime exception while setting bass boost strength." + " Reason : " + ex2.getMessage());
                        CrashReporterHolder.instance.recordException(ex2);
                    }
                }
            }
        }
    }
}
