/*
 * Pushes slider moves on the equalizer screen into the shared audio effects. The bass boost and
 * virtualizer sliders set their effect's strength and raise a flag on the activity. Any other
 * slider is matched against bandSliders; it sets that band's level and then moves the preset
 * spinner to Manual. Only changes made by the user are handled, so setProgress calls from code
 * never write back to the effects.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.SeekBar;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.AudioEffectsImpl;

class EqualizerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EqualizerActivity activity;

    EqualizerSeekBarListener(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        if (fromUser) {
            if (seekBar == this.activity.bassBoostSeekbar) {
                this.activity.presetReverbEnabled = true;
                LogHelper.logInfo(EqualizerActivity.logTag, "onProgressChanged() :: setting bass boost strength to : [ " + i + " ]");
                // The cast to short keeps the low 16 bits, so a progress above 32767 would wrap.
                this.activity.audioEffects.getBassBoost().setStrength((short) i);
            } else if (seekBar == this.activity.virtualizerSeekbar) {
                this.activity.virtualizerEnabled = true;
                LogHelper.logInfo(EqualizerActivity.logTag, "onProgressChanged() :: setting virtualizer strength to : [ " + i + " ]");
                this.activity.audioEffects.getVirtualizer().setStrength((short) i);
            } else if (this.activity.audioEffects.isEqualizerActive()) {
                short bandCount = this.activity.audioEffects.getEqualizer().getNumberOfBandsSupported();
                int defaultPriority = AudioEffectsImpl.getDefaultPriority();
                // Stops at the smaller of the supported band count and getDefaultPriority(); for
                // example, 5 bands and a limit of 10 check bands 0 to 4.
                for (int band = 0; band < bandCount && band < defaultPriority; band++) {
                    if (seekBar == this.activity.bandSliders[band]) {
                        LogHelper.logInfo(EqualizerActivity.logTag, "onProgressChanged() :: touched on equalizer band : [ " + band + " ], progress : [ " + i + " ]");
                        // Switch the preset spinner to "Manual" without triggering its listener.
                        this.activity.equalizerPresetSpinner.setOnItemSelectedListener(null);
                        this.activity.audioEffects.getEqualizer().setBandLevel(band, i);
                        // If presetNames has no "Manual", indexOf gives -1 and that value is what
                        // setSelection receives.
                        this.activity.equalizerPresetSpinner.setSelection(this.activity.presetNames.indexOf("Manual"));
                        // The listener is put back only after the selection, so the switch to
                        // Manual does not trigger it.
                        this.activity.equalizerPresetSpinner.setOnItemSelectedListener(this.activity.presetSpinnerListener);
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
