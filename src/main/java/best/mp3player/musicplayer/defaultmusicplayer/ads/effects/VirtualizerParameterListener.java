/*
 * Watches virtualizer parameter changes and compares virtualizer.getId() with the audio session id
 * stored at construction. When the two differ, it sends an analytics event and reports a
 * PiException marked as a change by another app. When they match, it only logs. The controller
 * argument is not kept.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.Virtualizer;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

class VirtualizerParameterListener implements Virtualizer.OnParameterChangeListener {
    VirtualizerParameterListener(VirtualizerController virtualizerController, int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    int audioSessionId;

    @Override
    public void onParameterChange(Virtualizer virtualizer, int status, int param, short value) {
        LogHelper.logInfo(VirtualizerController.TAG, "onParameterChange() :: our audiosessionId : [ " + audioSessionId + " ], equalizer effect changed on audiosession id : [ " + virtualizer.getId() + " ]");
        // status, param and value are not examined; this id comparison alone decides whether a
        // report is filed.
        if(virtualizer.getId() != audioSessionId) {
            FirebaseAnalyticsLogger.getInstance().logEventName("AudioEffect_Virtualizer_param_changed_by_other_app");
            CrashReporterHolder.reporter.logException(new PiException("AudioEffect: Virtualizer param changed by other app"));
        }
    }
}
