/*
 * Receives control-status callbacks from an audio effect and logs the granted flag under the
 * preset reverb controller's tag. It sends an analytics event in both cases, and when control is
 * not granted it also reports an exception to the crash reporter.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.AudioEffect;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

/**
 * Listens for control status changes of the preset reverb effect.
 */
class ControlStatusListener implements AudioEffect.OnControlStatusChangeListener {

    ControlStatusListener(PresetReverbController presetReverbController) {
    }

    @Override
    public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
        LogHelper.logInfo(PresetReverbController.TAG, "onControlStatusChange() :: isPresetReverbControlGranted : [ " + controlGranted + " ]");
        // A false flag is the only case that reaches the crash reporter, and it is sent as a new
        // exception so it arrives with a stack trace.
        if (controlGranted)
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_PresetReverb_control_granted");
        else {
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_PresetReverb_control_granted");
            CrashReporterHolder.reporter.report(new PiException("AudioEffect: PresetReverb control not granted"));
        }
    }
}
