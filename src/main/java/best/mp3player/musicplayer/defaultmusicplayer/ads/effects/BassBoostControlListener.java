/*
 * Listens for changes in whether this app holds control of the bass boost effect and logs each
 * change. It records an analytics event for granted or not granted, and when control is not
 * granted it also reports a PiException to the crash reporter. BassBoostImpl attaches it when it
 * creates the effect, and the listener keeps no state of its own.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.AudioEffect;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

class BassBoostControlListener implements AudioEffect.OnControlStatusChangeListener {
    BassBoostControlListener(BassBoostImpl BassBoostImpl) {
    }

    @Override
    public void onControlStatusChange(AudioEffect effect, boolean isControlGranted) {
        LogHelper.logInfo(BassBoostImpl.logTag, "onControlStatusChange() :: isBassBoostControlGranted : [ " + isControlGranted + " ]");

        if (isControlGranted) {
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_BassBoost_control_granted");
        } else {
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_BassBoost_control_not_granted");
            CrashReporterHolder.instance.recordException(new PiException("AudioEffect: BassBoost control not granted"));
        }
    }
}
