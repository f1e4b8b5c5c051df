/*
 * Looks up sixteen views of EqualizerActivity by id, casts each to its expected type and stores it
 * in a field of the activity. unbind then sets all of them back to null. findRequiredViewAsType
 * fails when an id is missing from the layout or its view is of another type, so the equalizer
 * layout must supply every one of these views with matching types.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EqualizerActivity_ViewBinding implements Unbinder {
  private EqualizerActivity target;

  public EqualizerActivity_ViewBinding(EqualizerActivity target, View source) {
    this.target = target;

    // Field names and ids differ in places (outerWindows from outerWindow, equalizerPresetSpinner
    // from myspinner, basBoostLabel from bass_boost_label), so renaming a layout id means changing
    // the id constant here, not the field name.
    target.outerWindows = Utils.findRequiredViewAsType(source, R.id.outerWindow, "field 'outerWindows'", ScrollView.class);
    target.equalizerInner = Utils.findRequiredViewAsType(source, R.id.equalizerInner, "field 'equalizerInner'", LinearLayout.class);
    target.equalizerProblemInfoTv = Utils.findRequiredViewAsType(source, R.id.equalizer_problem_info, "field 'equalizerProblemInfoTv'", TextView.class);
    target.basBoostLabel = Utils.findRequiredViewAsType(source, R.id.bass_boost_label, "field 'basBoostLabel'", TextView.class);
    target.bassBoostSeekbar = Utils.findRequiredViewAsType(source, R.id.bass_boost, "field 'bassBoostSeekbar'", SeekBar.class);
    target.virtualizerLabel = Utils.findRequiredViewAsType(source, R.id.virtualizer_label, "field 'virtualizerLabel'", TextView.class);
    target.virtualizerSeekbar = Utils.findRequiredViewAsType(source, R.id.virtualizer, "field 'virtualizerSeekbar'", SeekBar.class);
    target.presetReverbLabel = Utils.findRequiredViewAsType(source, R.id.preset_reverb_label, "field 'presetReverbLabel'", TextView.class);
    target.presetReverbHeadset = Utils.findRequiredViewAsType(source, R.id.preset_reverb_headset, "field 'presetReverbHeadset'", TextView.class);
    target.presetReverbSpinner = Utils.findRequiredViewAsType(source, R.id.preset_reverb_spinner, "field 'presetReverbSpinner'", Spinner.class);
    target.equalizerPresetLabel = Utils.findRequiredViewAsType(source, R.id.preset_label, "field 'equalizerPresetLabel'", TextView.class);
    // The manual preset button is bound together with its RelativeLayout container as a separate
    // field.
    target.manualPresetButtonOuter = Utils.findRequiredViewAsType(source, R.id.manual_preset_button_outer, "field 'manualPresetButtonOuter'", RelativeLayout.class);
    target.manualPresetButton = Utils.findRequiredViewAsType(source, R.id.manual_preset_button, "field 'manualPresetButton'", ImageButton.class);
    target.equalizerPresetSpinner = Utils.findRequiredViewAsType(source, R.id.myspinner, "field 'equalizerPresetSpinner'", Spinner.class);
    target.flat = Utils.findRequiredViewAsType(source, R.id.flat, "field 'flat'", Button.class);
    target.loadingClockView = Utils.findRequiredViewAsType(source, R.id.loading_clock, "field 'loadingClockView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EqualizerActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the activity keeps no view
    // references after unbinding.
    target.outerWindows = null;
    target.equalizerInner = null;
    target.equalizerProblemInfoTv = null;
    target.basBoostLabel = null;
    target.bassBoostSeekbar = null;
    target.virtualizerLabel = null;
    target.virtualizerSeekbar = null;
    target.presetReverbLabel = null;
    target.presetReverbHeadset = null;
    target.presetReverbSpinner = null;
    target.equalizerPresetLabel = null;
    target.manualPresetButtonOuter = null;
    target.manualPresetButton = null;
    target.equalizerPresetSpinner = null;
    target.flat = null;
    target.loadingClockView = null;
  }
}
