/*
 * Reports changes in whether this app holds control of the virtualizer effect. Every change is
 * logged. A grant sends one analytics event, while a loss sends another and also files a
 * PiException with the crash reporter. The controller passed to the constructor is not kept, so
 * the listener holds no state.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.AudioEffect;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

class VirtualizerControlListener implements AudioEffect.OnControlStatusChangeListener {
    VirtualizerControlListener(VirtualizerController virtualizerController){

    }

    @Override
    public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
        LogHelper.logInfo(VirtualizerController.TAG, "onControlStatusChange() :: isVirtualizerControlGranted : [ " + controlGranted + " ]");
        if(controlGranted){
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_Virtualizer_control_granted");
        }else {
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_Virtualizer_control_not_granted");
            CrashReporterHolder.reporter.logException(new PiException("AudioEffect: Virtualizer control not granted"));

        }
    }
}
