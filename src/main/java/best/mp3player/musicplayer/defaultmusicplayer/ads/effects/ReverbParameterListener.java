/*
 * Receives parameter-change callbacks from a preset reverb effect and logs each one. It compares
 * the effect's id with the audio session id given at construction, and on a mismatch it sends an
 * analytics event and reports an exception.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.PresetReverb;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

class ReverbParameterListener implements PresetReverb.OnParameterChangeListener {

    /**
     * Set once in the constructor and compared against the effect id on every callback.
     */
    int audioSessionId;

    ReverbParameterListener(PresetReverbController presetReverbController, int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    @Override
    public void onParameterChange(PresetReverb effect, int status, int param, short value) {
        LogHelper.logInfo(PresetReverbController.TAG, "onParameterChange() :: our audiosessionId : [ " + audioSessionId + " ], equalizer effect changed on audiosession id : [ " + effect.getId() + " ]");
        // Status, param and value are not inspected; only this id comparison decides whether
        // anything is reported.
        if (effect.getId() != audioSessionId) {
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_PresetReverb_param_changed_by_other_app");
            CrashReporterHolder.reporter.report(new PiException("AudioEffect: PresetReverb param changed by other app"));
        }
    }
}
