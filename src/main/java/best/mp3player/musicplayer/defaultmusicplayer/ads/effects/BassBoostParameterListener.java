/*
 * Receives bass boost parameter-change callbacks. Each callback is logged with the stored session
 * id and the effect's id, and when those two differ it records an analytics event and reports a
 * PiException as a change made by another app. The status, param and value arguments are not
 * inspected.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.BassBoost;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

class BassBoostParameterListener implements BassBoost.OnParameterChangeListener {
    /**
     * Copied from the constructor and compared with effect.getId() on each callback.
     */
    int audioSessionId;

    @Override
    public void onParameterChange(BassBoost effect, int status, int param, short value) {
        LogHelper.logInfo(BassBoostImpl.logTag, "onParameterChange() :: our audiosessionId : [ " + audioSessionId + " ]," + " equalizer effect changed on audiosession id : [ " + effect.getId() + " ]");

        if (effect.getId() != audioSessionId) {
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_BassBoost_param_changed_by_other_app");
            CrashReporterHolder.instance.recordException(new PiException("AudioEffect: BassBoost param changed by other app"));
        }
    }

    BassBoostParameterListener(BassBoostImpl BassBoostImpl, int audioSession) {
        this.audioSessionId = audioSession;
    }
}
