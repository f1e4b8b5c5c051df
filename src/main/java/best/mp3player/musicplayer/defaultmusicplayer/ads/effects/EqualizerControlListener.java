/*
 * Listens for changes in whether this app holds control of the equalizer effect and logs each
 * change. It records an analytics event for granted or not granted, and when control is not
 * granted it also reports a PiException to the crash reporter. Its constructor takes an
 * EqualizerManager, and the listener keeps no state.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.AudioEffect;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

class EqualizerControlListener implements AudioEffect.OnControlStatusChangeListener {
    EqualizerControlListener(EqualizerManager EqualizerManager) {
    }

    @Override
    public void onControlStatusChange(AudioEffect effect, boolean isControlGranted) {
        LogHelper.logInfo(EqualizerManager.logTag, "onControlStatusChange() :: isEqualizerControlGranted : [ " + isControlGranted + " ]");

        if (isControlGranted) {
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_Equalizer_control_granted");

        } else {
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_Equalizer_control_not_granted");
            CrashReporterHolder.instance.recordException(new PiException("AudioEffect: Equalizer control not granted"));
        }
    }
}
