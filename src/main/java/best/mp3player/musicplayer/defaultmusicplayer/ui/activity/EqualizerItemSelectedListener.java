/*
 * Spinner selection listener for EqualizerActivity that tells the preset-reverb spinner and the
 * equalizer-preset spinner apart by identity. A reverb choice applies that preset to the reverb
 * effect. An equalizer choice applies the preset, updates the preset icon and copies the resulting
 * band levels into the band sliders. Both branches restyle the spinner's shown text and set a flag
 * at the end, which changes what the next selection on that spinner does.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.AudioEffectsImpl;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import java.util.ArrayList;

class EqualizerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final EqualizerActivity activity;

    EqualizerItemSelectedListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (activity.presetReverbSpinner == adapterView) {
            LogHelper.logInfo(EqualizerActivity.logTag, "onItemSelected() :: selection on preset reverb spinner. position : [ " + i + " ]");
            // reverbEnabled is set only at the end of this branch, so the first selection handled
            // here leaves bassBoostEnabled as it was and later ones set it true.
            if (activity.reverbEnabled) {
                activity.bassBoostEnabled = true;
            }
            // The spinner position is used directly as the preset index.
            activity.audioEffects.getPresetReverb().usePreset(i);
            if (adapterView.getChildCount() > 0 && adapterView.getChildAt(0) != null) {
                TextView spinnerText = (TextView) adapterView.getChildAt(0);
                spinnerText.setTextColor(ThemeColors.textColor);
                spinnerText.setTypeface(activity.mainTypeface);
            }
            activity.reverbEnabled = true;
        } else if (activity.equalizerPresetSpinner == adapterView) {
            LogHelper.logInfo(EqualizerActivity.logTag, "onItemSelected() :: selection on equalizer spinner. position : [ " + i + " ]");
            // The same pattern applies here: reverbFlag is set at the end, so only selections
            // after the first one set equalizerPresetEnabled.
            if (activity.reverbFlag) {
                activity.equalizerPresetEnabled = true;
            }
            activity.audioEffects.getEqualizer().usePreset(i);
            activity.showIconBasedOnCurrentEqualizerPreset(i);
            ArrayList bandValues = activity.audioEffects.getEqualizer().getBandLevels();
            // The slider count is capped by getDefaultPriority. With 5 levels and a cap of 5, all
            // five sliders are set. With only 3 levels, size is 3, the shortfall is logged and
            // reported as a PiException, and only sliders 0 to 2 move.
            int bandCount = AudioEffectsImpl.getDefaultPriority();
            int size;
            if (bandValues.size() <= bandCount) {
                size = bandValues.size();
            } else {
                size = bandCount;
            }
            if (size < bandCount) {
                Log.i(EqualizerActivity.logTag, "onItemSelected() :: Equalizer frequency band values : " + bandValues);
                CrashReporterHolder.reporter.logException(new PiException("Equalizer frequency band values available for : [ " + size + "  ] bands"));
            }
            for (int index = 0; index < size; index++) {
                // bandSliders must hold at least size entries; each level is unboxed from Integer
                // and used unchanged as the slider progress.
                activity.bandSliders[index].setProgress(((Integer) bandValues.get(index)).intValue());
            }
            if (adapterView.getChildCount() > 0 && adapterView.getChildAt(0) != null) {
                TextView spinnerText = (TextView) adapterView.getChildAt(0);
                spinnerText.setTextColor(ThemeColors.textColor);
                spinnerText.setTypeface(activity.mainTypeface);
            }
            activity.reverbFlag = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
