/*
 * Drives a screen of audio effect controls (bass boost, virtualizer, preset reverb, equalizer
 * bands and presets) that work on the audio session of a background service. onStart sends that
 * service an intent carrying a Messenger around an EqualizerAudioSessionHandler and shows a
 * loading clock. onAudioSessionIdAvailable then starts an AudioEffectsLoadTask on the thread pool.
 * initializeUi fills every control from the shared audioEffects object and swaps the clock for the
 * controls, so audioEffects must be assigned and the options menu created before it runs. Listener
 * objects call back into the package-private methods here, and onStop persists the effect settings
 * and clears the loaded flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.AudioEffectsImpl;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.EqualizerManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.effects.PresetReverbController;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends AppCompatActivity {

    /**
     * Tag passed to every log call in this activity; it is built once through LogHelper.toLogTag.
     */
    final static String logTag = LogHelper.toLogTag("EqualizerActivity");

    /**
     * UI Utilities
     */
    private Switch equalizerSwitch = null;

    @BindView(R.id.outerWindows)
    ScrollView outerWindows = null;

    /**
     * Preset manual UI elements
     */
    @BindView(R.id.flat)
    Button flat;
    @BindView(R.id.manualPresetButtonOuter)
    RelativeLayout manualPresetButtonOuter;
    @BindView(R.id.manualPresetButton)
    ImageButton manualPresetButton;

    /**
     * Loading clock ui element
     */
    @BindView(R.id.loading_clock_view)
    ImageView loadingClockView;

    @BindView(R.id.equalizer_problem_info)
    TextView equalizerProblemInfoTv;

    /**
     * Base Layout for Equalizer Screen
     */
    @BindView(R.id.equalizer_inner)
    LinearLayout equalizerInner;

    /**
     * Equalizer labels
     */
    @BindView(R.id.bass_boost_label)
    TextView basBoostLabel;
    @BindView(R.id.virtualizer_label)
    TextView virtualizerLabel;
    @BindView(R.id.preset_reverb_label)
    TextView presetReverbLabel;
    @BindView(R.id.equalizer_preset_label)
    TextView equalizerPresetLabel;
    @BindView(R.id.preset_reverb_headset)
    TextView presetReverbHeadset;

    /**
     * Bass boost and virtualizer sliders
     */
    @BindView(R.id.bass_boost_slider)
    SeekBar bassBoostSeekbar;
    @BindView(R.id.virtualiser_slider)
    SeekBar virtualizerSeekbar;

    /**
     * Preset reverb Drop downs
     */
    @BindView(R.id.preset_reverb_spinner)
    Spinner presetReverbSpinner;

    /**
     * Equalizer Presets Spinner
     */
    @BindView(R.id.equalizer_preset_spinner)
    Spinner equalizerPresetSpinner;

    /**
     * Equalizer Sliders
     */
    SeekBar[] bandSliders;
    /**
     * Parallel to bandSliders: index i labels the slider at index i. Both arrays are sized by
     * AudioEffectsImpl.getDefaultPriority() and filled in initializeBandSliders.
     */
    private TextView[] bandLabels;

    /**
     * Fonts
     */
    Typeface mainTypeface;
    private Typeface accentTypeface;
    private Typeface actionBarTypeface;

    /**
     * Equalizer Starter fields
     */
    boolean audioEffectsDataLoaded = false;
    /**
     * Shared effects model read by every populate, reset and enable method; all of them
     * dereference it without a null check. audioEffectsDataLoaded gates the switch in
     * setEqualizerSwitchEnabled and the save in onStop, and onStop clears it so the next onStart
     * shows the loading clock again.
     */
    AudioEffectsImpl audioEffects = null;

    /**
     * Current presets
     */
    private ArrayAdapter presetAdapter = null;

    /**
     * Listeners for various UI elements
     */
    private EqualizerSeekBarListener bandSeekBarListener = null;
    EqualizerItemSelectedListener presetSpinnerListener = null;
    /**
     * Holds the same list object handed to presetAdapter in loadEqualizerPresetSpinner. Removing
     * an entry here, followed by notifyDataSetChanged, therefore updates the spinner as well.
     */
    List presetNames = null;
    private View.OnClickListener savePresetClickListener;
    private View.OnClickListener deletePresetClickListener;
    private View.OnClickListener flatClickListener;
    /**
     * Created once with the activity. It is attached to the switch only after the effect data has
     * loaded, and detached while it has not.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new EqualizerCheckedListener(this);

    /**
     * Fields for logging help
     */
    boolean equalizerEnabled;
    /**
     * Flags reported together to analytics in onDestroy. equalizerEnabled mirrors the checked
     * state applied in setEqualizerSwitchEnabled.
     */
    boolean presetReverbEnabled;
    boolean virtualizerEnabled;
    boolean bassBoostEnabled;
    boolean equalizerPresetEnabled;
    boolean reverbEnabled;
    boolean reverbFlag;

    /**
     * Resets each effect in turn: bass boost, virtualizer, reverb, then equalizer. Each reset
     * method skips an effect that is not active, so calling this with partial device support is
     * harmless.
     */
    final void resetAudioEffects() {
        LogHelper.logInfo(logTag, "resetAudioEffects() :: invoked");
        resetBassBoost();
        resetVirtualizer();
        resetPresetReverb();
        resetEqualizer();
    }

    /**
     * Makes Bass boost slider visible if it is available
     */
    private void populateBassBoost() {
        LogHelper.logInfo(logTag, "populateBassBoost() :: isBassBoostSupportedAndInitialized : [ " + (audioEffects.isBassBoostActive()) + " ]");
        // The slider is configured only when bass boost is active. Otherwise it keeps its layout
        // defaults and has no listener, and setAudioEffectsUIEnabled later disables it.
        if (audioEffects.isBassBoostActive()) {
            LogHelper.logInfo(logTag, "populateBassBoost() :: bass level : [ " + audioEffects.getBassBoost().getStoredStrength() + " ]");
            // Slider range is 0 to 1000, and the stored strength is written straight into it as
            // progress with no scaling.
            bassBoostSeekbar.setMax(1000);
            bassBoostSeekbar.setProgress(audioEffects.getBassBoost().getStoredStrength());
            bassBoostSeekbar.setOnSeekBarChangeListener(bandSeekBarListener);
            AnalyticsTracker.getInstance().setUserProperty("bass_level", String.valueOf(audioEffects.getBassBoost().getStoredStrength()));
        }
    }

    /**
     * Fills the equalizer band labels, sliders and the preset spinner
     */
    private void populateEqualizer() {
        LogHelper.logInfo(logTag, "populateEqualizer() :: isEqualizerSupportedAndInitialized : [ " + (audioEffects.isEqualizerActive()) + " ]");
        // Band labels and levels come from EqualizerManager as untyped lists. They are cast to
        // CharSequence and Integer per element inside the loop below.
        if (audioEffects.isEqualizerActive()) {
            EqualizerManager equalizerManager = audioEffects.getEqualizer();
            ArrayList labels = equalizerManager.getBandFrequencyLabels();
            Log.i(logTag, "populateEqualizer() :: Equalizer band frequency labels : "+labels);
            // The preset spinner is loaded before the sliders. This also assigns presetNames and
            // sets the save/delete icon for the current preset.
            loadEqualizerPresetSpinner(equalizerManager.getPresetNames(), equalizerManager.getCurrentPreset());
            ArrayList levels = equalizerManager.getBandLevels();
            Log.i(logTag, "populateEqualizer() :: Equalizer frequency band values : "+levels);
            int defaultPriority = AudioEffectsImpl.getDefaultPriority();
            // Band count is the smaller of the reported levels and the slider count. For example,
            // 3 levels with 5 sliders gives 3; the shortfall is reported, and sliders 3 and 4 keep
            // their layout defaults.
            int availableFrequencyBands = (levels.size() <= defaultPriority) ? levels.size() : defaultPriority;
            if (availableFrequencyBands < defaultPriority) {
                CrashReporterHolder.reporter.logException(
                    new PiException("PopulateEqualizer: frequency available for : [ " + availableFrequencyBands + "  ] bands, " +
                            "frequency band range available for : [ " + labels.size() + "  ] bands," +
                            "number of equalizer bands supported by device : " +
                            "[ " + equalizerManager.getNumberOfBandsSupported() + " ]"));
            }
            // Only the first availableFrequencyBands entries of labels are read. If the label list
            // is shorter than levels, labels.get(i) throws.
            for (int i = 0; i < availableFrequencyBands; i++) {
                bandLabels[i].setText((CharSequence) labels.get(i));
                bandLabels[i].setTypeface(mainTypeface);
                bandLabels[i].setTextColor(ThemeColors.primaryTextColor);
                bandSliders[i].setProgress((Integer) levels.get(i));
                bandSliders[i].setOnSeekBarChangeListener(bandSeekBarListener);
            }
        }
    }

    /**
     * Invoked to load Preset Reverb
     */
    private void populatePresetReverb() {
        LogHelper.logInfo(logTag, "populatePresetReverb() :: isPresetReverbSupportedAndInitialized : [ " + (audioEffects.isPresetReverbActive()) + " ]");
        if (audioEffects.isPresetReverbActive()) {
            // The reverb spinner is rebuilt from the controller's preset list on each call, with
            // the shared item-selected listener attached.
            PresetReverbController albumReverb = audioEffects.getPresetReverb();
            presetReverbSpinner = (Spinner) findViewById(R.id.preset_reverb_spinner);
            ArrayAdapter reverbAdapter = new ArrayAdapter(EqualizerActivity.this, android.R.layout.simple_spinner_item, albumReverb.getPresets());
            reverbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            presetReverbSpinner.setAdapter(reverbAdapter);
            presetReverbSpinner.setOnItemSelectedListener(presetSpinnerListener);
            int savedPresetReverbIndex = albumReverb.getSelectedPresetIndex();
            LogHelper.logInfo(logTag, "populatePresetReverb() :: savedPresetReverbIndex : [ " + savedPresetReverbIndex + " ]");
            // A saved index from 1 to 5 is restored. Anything else, including 0, falls back to
            // position 0, which the reset code treats as no reverb.
            if ((savedPresetReverbIndex > 0) && (savedPresetReverbIndex < 6)) {
                presetReverbSpinner.setSelection(savedPresetReverbIndex);
                AnalyticsTracker.getInstance().setUserProperty("preset_reverb", (String) albumReverb.getPresets().get(savedPresetReverbIndex));
            } else {
                presetReverbSpinner.setSelection(0);
                AnalyticsTracker.getInstance().setUserProperty("preset_reverb", (String) albumReverb.getPresets().get(0));
            }
        }
    }

    /**
     * Populate Virtualizer, make it visible if it is available
     */
    private void populateVirtualizer() {
        LogHelper.logInfo(logTag, "populateVirtualizer() :: isVirtualizerSupportedAndInitialized : [ " + (audioEffects.isVirtualizerActive()) + " ]");
        // Same 0 to 1000 slider setup as bass boost, but progress comes from getStrength rather
        // than a stored strength.
        if (audioEffects.isVirtualizerActive()) {
            LogHelper.logInfo(logTag, "populateVirtualizer() :: bass level : " + audioEffects.getVirtualizer().getStrength() + " ]");
            virtualizerSeekbar.setMax(1000);
            virtualizerSeekbar.setProgress(audioEffects.getVirtualizer().getStrength());
            virtualizerSeekbar.setOnSeekBarChangeListener(bandSeekBarListener);
            AnalyticsTracker.getInstance().setUserProperty("virtualizer_level", String.valueOf(audioEffects.getVirtualizer().getStrength()));
        }
    }

    /**
     * Populates the whole UI once the audio effects data is loaded
     */
    final void initializeUi() {
        // Order matters here. Listeners must exist before the populate methods attach them, and
        // the band arrays must exist before populateEqualizer indexes them.
        initializeListeners();
        initializeBandSliders();

        setTypeFaceToUIElements();
        setTextColors();

        populateBassBoost();
        populateVirtualizer();
        populatePresetReverb();
        populateEqualizer();

        // isDefaultPiMode drives both the switch's checked state and whether the effect controls
        // accept input. equalizerSwitch must already be set by onCreateOptionsMenu at this point.
        setEqualizerSwitchEnabled(audioEffects.isDefaultPiMode());
        setAudioEffectsUIEnabled(audioEffects.isDefaultPiMode());
        // Hides the clock shown by showLoadingClockUIIfNeeded and reveals the controls only after
        // every control is populated.
        loadingClockView.setVisibility(View.INVISIBLE);
        equalizerInner.setVisibility(View.VISIBLE);
    }

    /**
     * resets bass boost level
     */
    private void resetBassBoost() {
        // resetStrength changes the model first, and the slider then reads the stored value back,
        // so the UI shows what the model actually holds.
        if (audioEffects.isBassBoostActive()) {
            LogHelper.logInfo(logTag, "resetBassBoost() :: resetting bass level");
            audioEffects.getBassBoost().resetStrength();
            bassBoostSeekbar.setProgress(audioEffects.getBassBoost().getStoredStrength());
        }
    }

    /**
     * Resets Equalizer to Flat preset
     */
    private void resetEqualizer() {
        if (audioEffects.isEqualizerActive()) {
            // The current spinner position is passed on so resetEqualizerPreset can tell whether
            // Flat is already selected.
            resetEqualizerPreset(equalizerPresetSpinner.getSelectedItemPosition());
        }
    }

    /**
     * Moves the preset spinner to Flat and, when Flat was already the selection, applies it
     * directly. It does nothing while presetNames is still null, before the spinner has ever been
     * loaded.
     */
    private void resetEqualizerPreset(int selectedPresetIndex) {
        LogHelper.logInfo(logTag, "resetEqualizerPreset() :: invoked");
        if (presetNames != null) {
            int flatPresetIndex = presetNames.indexOf("Flat");
            // If no preset is named exactly "Flat", the first preset in the list is used instead.
            flatPresetIndex = (flatPresetIndex == -1) ? 0 : flatPresetIndex;
            equalizerPresetSpinner.setSelection(flatPresetIndex);
            // Re-selecting the position a Spinner already shows does not raise a new item-selected
            // event. So when Flat is already selected, the preset, icon and slider levels are
            // applied here directly; otherwise only the selection changes in this method.
            if (selectedPresetIndex == flatPresetIndex) {
                showIconBasedOnCurrentEqualizerPreset(flatPresetIndex);
                audioEffects.getEqualizer().usePreset(flatPresetIndex);
                int defaultPriority = AudioEffectsImpl.getDefaultPriority();
                ArrayList levels = audioEffects.getEqualizer().getBandLevels();
                // Same clamp as in populateEqualizer: at most getDefaultPriority() sliders are
                // updated from the new band levels.
                int availableFrequencyBands = (levels.size() <= defaultPriority) ? levels.size() : defaultPriority;
                if (availableFrequencyBands < defaultPriority) {
                    Log.i(logTag, "populateEqualizer() :: Equalizer frequency band values : "+levels);
                    CrashReporterHolder.reporter.logException(
                            new PiException("PopulateEqualizer: frequency available for : [ " + availableFrequencyBands + "  ] bands, " +
                                    "number of equalizer bands supported by device : " +
                                    "[ " + audioEffects.getEqualizer().getNumberOfBandsSupported() + " ]"));
                }
                for (int i = 0; i < availableFrequencyBands; i++) {
                    bandSliders[i].setProgress((Integer) levels.get(i));
                }
            }
        }
    }

    private void resetPresetReverb() {
        // Skipped when reverb is not active; the model and the spinner are both moved to position
        // 0.
        if (audioEffects.isPresetReverbActive()) {
            LogHelper.logInfo(logTag, "resetPresetReverb() :: resetting preset reverb effect to none");
            audioEffects.getPresetReverb().usePreset(0/* First level is set to reverb none*/);
            presetReverbSpinner.setSelection(0);
        }
    }

    private void resetVirtualizer() {
        if (audioEffects.isVirtualizerActive()) {
            LogHelper.logInfo(logTag, "resetVirtualizer() :: resetting virtualizer level");
            // After the reset, the slider is refreshed from getStrength so it matches the model.
            audioEffects.getVirtualizer().resetStrength();
            virtualizerSeekbar.setProgress(audioEffects.getVirtualizer().getStrength());
        }
    }

    /**
     * Saves new preset if another one with same name doesnot exist
     *
     * @param presetName Preset name given by user.
     */
    final void savePresetName(String presetName) {
        // The duplicate check is an exact, case-sensitive match against the current spinner list.
        // A name that already exists only shows a toast, and nothing is saved.
        if (!presetNames.contains(presetName)) {
            LogHelper.logInfo(logTag, "savePresetName() :: save preset under name : [ " + presetName + " ]");
            audioEffects.getEqualizer().addUserPreset(presetName);
            /**
             * Refresh Preset List to add new custom preset
             */
            loadEqualizerPresetSpinner(audioEffects.getEqualizer().getPresetNames(), audioEffects.getEqualizer().getCurrentPreset());
            // The spinner is reloaded from the manager before tracking. This replaces presetNames
            // and presetAdapter with fresh objects.
            AnalyticsTracker.getInstance().trackPresetCreated(presetName);
        } else {
            LogHelper.logInfo(logTag, "savePresetName() :: already a preset exist with  name : [ " + presetName + " ]");
            Toast.makeText(EqualizerActivity.this, "There is already a preset Named " + presetName + " .Please save with some other name", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies isEnabled to each control whose effect is active and always disables controls whose
     * effect is not. The Flat button is then enabled only when at least one effect is active.
     */
    final void setAudioEffectsUIEnabled(boolean isEnabled) {
        LogHelper.logInfo(logTag, "setAudioEffectsUIEnabled() :: isEnabled : [ " + isEnabled + " ]");
        boolean atLeastOneEffectActive;
        /**
         * To show a warning that not all elements are working
         */
        updateProblemInfo(isEnabled);
        // The flag is initialized only here, from bass boost. Later branches can set it true but
        // never back to false, so it ends true if any active effect was seen.
        if (audioEffects.isBassBoostActive()) {
            setSeekBarEnabled(bassBoostSeekbar, isEnabled);
            atLeastOneEffectActive = true;
        } else {
            setSeekBarEnabled(bassBoostSeekbar, false);
            atLeastOneEffectActive = false;
        }
        if (audioEffects.isVirtualizerActive()) {
            setSeekBarEnabled(virtualizerSeekbar, isEnabled);
            atLeastOneEffectActive = true;
        } else {
            setSeekBarEnabled(virtualizerSeekbar, false);
        }
        // While PlayerState.scanning is set, the reverb views are hidden outright. Reverb then
        // does not count toward atLeastOneEffectActive.
        if (PlayerState.scanning) {
            presetReverbHeadset.setVisibility(View.GONE);
            presetReverbLabel.setVisibility(View.GONE);
            presetReverbSpinner.setVisibility(View.GONE);
        } else {
            if (audioEffects.isPresetReverbActive()) {
                setSpinnerEnabled(presetReverbSpinner, isEnabled);
                atLeastOneEffectActive = true;
            } else {
                setSpinnerEnabled(presetReverbSpinner, false);
            }
        }
        // Equalizer support also gates the manual preset save/delete button. The null checks cover
        // band slots whose views were not found.
        if (audioEffects.isEqualizerActive()) {
            setSpinnerEnabled(equalizerPresetSpinner, isEnabled);
            setImageViewEnabled(manualPresetButton, isEnabled);
            for (int i = 0; i < AudioEffectsImpl.getDefaultPriority(); i++) {
                if (bandSliders[i] != null) {
                    setSeekBarEnabled(bandSliders[i], isEnabled);
                }
            }
            atLeastOneEffectActive = true;
        } else {
            setSpinnerEnabled(equalizerPresetSpinner, false);
            setImageViewEnabled(manualPresetButton, false);
            for (int i = 0; i < AudioEffectsImpl.getDefaultPriority(); i++) {
                if (bandSliders[i] != null) {
                    setSeekBarEnabled(bandSliders[i], false);
                }
            }
        }
        /*
            Flat button is usable only if at least one effect is supported
         */
        if (atLeastOneEffectActive) {
            LogHelper.logInfo(logTag, "setAudioEffectsUIEnabled() :: enabling flat button");
            setButtonEnabled(flat, isEnabled, flatClickListener);
        } else {
            setButtonEnabled(flat, false, flatClickListener);
        }
    }

    /**
     * Creates a dialog that take input from user for saving preset
     */
    final void showCreatePresetDialog() {
        // The dialog view is inflated with no parent because AlertDialog supplies the container.
        LayoutInflater layoutInflater = LayoutInflater.from(EqualizerActivity.this);
        final View presetViewDialog = layoutInflater.inflate(R.layout.dialog_box, null);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(EqualizerActivity.this);
        dialog.setView(presetViewDialog);
        TextView dialogHeader = (TextView) presetViewDialog.findViewById(R.id.textView);
        dialogHeader.setTypeface(mainTypeface);
        dialogHeader.setText(R.string.create_new_preset);
        EditText presetNameEdittext = (EditText) presetViewDialog.findViewById(R.id.edittext);
        presetNameEdittext.setTypeface(mainTypeface);
        presetNameEdittext.setHint(R.string.enter_preset_name);
        // The dialog cannot be cancelled, so it closes only through OK, which goes to
        // PresetNameClickListener with the EditText, or through Cancel.
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new PresetNameClickListener(this, presetNameEdittext));
        dialog.setNegativeButton(R.string.cancel_text, new DialogCancelListener(this));
        Dialog alertDialog = dialog.create();
        // Requests the soft keyboard as soon as the dialog appears so the name can be typed at
        // once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.show();
    }

    /**
     * Shows a dialog to confirm the deletion of a user preset.
     */
    final void showDeletePresetDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(EqualizerActivity.this);
        dialog.setTitle(R.string.confirm_delete_text);
        dialog.setMessage(R.string.preset_delete_question);
        dialog.setCancelable(true);
        // Yes is handled by EqualizerApplyListener and No by EqualizerCancelListener; tapping
        // outside may also dismiss, since the dialog is cancelable.
        dialog.setPositiveButton(R.string.yes_text, new EqualizerApplyListener(this));
        dialog.setNegativeButton(R.string.no_text, new EqualizerCancelListener(this));
        Dialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * @param currentPreset current spinner position for equalizer presets
     */
    final void showIconBasedOnCurrentEqualizerPreset(int currentPreset) {
        // The preset type string picks the manual-preset button mode: hidden for system presets,
        // save for manual, delete for user presets. Any other type leaves the button as it was.
        String presetType = audioEffects.getEqualizer().getPresetType(currentPreset);
        LogHelper.logInfo(logTag, "showIconBasedOnCurrentEqualizerPreset :: position : [ " + currentPreset +
                " ], presetType : [ " + presetType + " ]");
        switch (presetType) {
            case "system_preset":/*
                                    System presets can be neither saved nor deleted, so the button is hidden
                                    and its click listener removed.
                                  */
                manualPresetButtonOuter.setVisibility(View.GONE);
                manualPresetButton.setOnClickListener(null);
                break;
            // Manual settings can be saved, so the button opens the create-preset dialog listener.
            case "manual_preset":
                manualPresetButtonOuter.setVisibility(View.VISIBLE);
                manualPresetButton.setImageResource(android.R.drawable.ic_menu_save);
                manualPresetButton.setOnClickListener(savePresetClickListener);
                break;
            // User presets can be removed, so the same button switches to the delete icon and
            // listener.
            case "user_preset":
                manualPresetButton.setImageResource(android.R.drawable.ic_menu_delete);
                manualPresetButtonOuter.setVisibility(View.VISIBLE);
                manualPresetButton.setOnClickListener(deletePresetClickListener);
                break;
        }
        // The type is recorded as a user property even when it matches none of the cases.
        AnalyticsTracker.getInstance().setUserProperty("preset_type", presetType);
    }

    private void showLoadingClockUIIfNeeded() {
        // Runs from onStart. Because onStop clears the flag, returning to the screen shows the
        // clock until initializeUi runs again.
        if (audioEffectsDataLoaded == false) {
            LogHelper.logInfo(logTag, "showLoadingClockUIIfNeeded() :: setting loading clock to visible state");
            equalizerInner.setVisibility(View.INVISIBLE);
            loadingClockView.setVisibility(View.VISIBLE);
            // The clock drawable is tinted with the theme accent color, and SRC_ATOP keeps the
            // icon's own alpha shape.
            Drawable myIcon = getResources().getDrawable(R.drawable.clock);
            myIcon.setColorFilter(ThemeColors.accentColor, PorterDuff.Mode.SRC_ATOP);
            loadingClockView.setImageDrawable(myIcon);
        }
    }

    private void updateProblemInfo(boolean isEnabled) {
        if (isEnabled) {
            // With controls enabled, the warning appears if any of bass boost, virtualizer or
            // equalizer is inactive, or reverb is inactive while not scanning. If everything is
            // active, visibility is left unchanged; it is hidden only when controls are disabled.
            if (!audioEffects.isBassBoostActive() ||
                    !audioEffects.isVirtualizerActive() ||
                    !audioEffects.isEqualizerActive() ||
                    (!(audioEffects.isPresetReverbActive() || PlayerState.scanning)) //reverb controls are hidden while scanning
                    ) {
                equalizerProblemInfoTv.setTypeface(accentTypeface);
                equalizerProblemInfoTv.setTextColor(ThemeColors.accentColor);
                equalizerProblemInfoTv.setVisibility(View.VISIBLE);
            }
        } else {
            equalizerProblemInfoTv.setVisibility(View.GONE);
        }
    }

    /**
     * Creates various listeners on item in UI.
     */
    private void initializeListeners() {
        // Each listener receives this activity so it can call back into the package-private
        // methods here.
        bandSeekBarListener = new EqualizerSeekBarListener(this);
        presetSpinnerListener = new EqualizerItemSelectedListener(this);
        savePresetClickListener = createSavePresetListener();
        deletePresetClickListener = createDeletePresetListener();
        flatClickListener = createFlatButtonListener();
    }

    /**
     * Initializes background color etc for Equalizer screen
     */
    private void initializeTheme() {
        LogHelper.logInfo(logTag, "initializeTheme() :: invoked");
        // Clears the window background so the themed backgrounds set below are the ones drawn.
        getWindow().setBackgroundDrawable(null);

        // Theme id 2 uses the player's default background resource with a translucent overlay on
        // the inner layout. Theme id 3 blacks out the action bar and, from Lollipop on, the status
        // and navigation bars. Every other id uses the theme background color.
        switch (ThemeColors.themeId) {
            case 2:
                outerWindows.setBackgroundResource(PlayerSettings.defaultBackgroundId);
                equalizerInner.setBackgroundColor(Color.parseColor("#55000000"));
                break;
            case 3:
                outerWindows.setBackgroundColor(ThemeColors.backgroundColor);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(Color.BLACK);// Set the navigation bar color to black
                    getWindow().setStatusBarColor(Color.BLACK);// Set statusbar color to black
                }
                break;
            default:
                outerWindows.setBackgroundColor(ThemeColors.backgroundColor);
        }
    }

    /**
     * Initializes mainTypeface etc for Equalizer screen
     */
    private void initializeTypeFace() {
        LogHelper.logInfo(logTag, "initializeTypeFace() :: invoked");
        // Three weights are loaded: semibold for the action bar, regular for labels, and light for
        // accent text such as the reverb headset note and the problem warning.
        actionBarTypeface = TypefaceHelper.getInstance().getSemibold();
        mainTypeface = TypefaceHelper.getInstance().getRegular();
        accentTypeface = TypefaceHelper.getInstance().getLight();
    }

    /**
     * Initializes sliders for equalizer operations in bulk
     */
    private void initializeBandSliders() {
        LogHelper.logInfo(logTag, "initializerEqualizerSliderBands() :: invoked");
        // Five view slots are assigned below, so getDefaultPriority() must return at least 5 or
        // the assignment to index 4 throws.
        bandSliders = new SeekBar[AudioEffectsImpl.getDefaultPriority()];
        bandLabels = new TextView[AudioEffectsImpl.getDefaultPriority()];
        bandSliders[0] = (SeekBar) findViewById(R.id.slider_1);
        bandLabels[0] = (TextView) findViewById(R.id.slider_label_1);
        bandSliders[1] = (SeekBar) findViewById(R.id.slider_2);
        bandLabels[1] = (TextView) findViewById(R.id.slider_label_2);
        bandSliders[2] = (SeekBar) findViewById(R.id.slider_3);
        bandLabels[2] = (TextView) findViewById(R.id.slider_label_3);
        bandSliders[3] = (SeekBar) findViewById(R.id.slider_4);
        bandLabels[3] = (TextView) findViewById(R.id.slider_label_4);
        bandSliders[4] = (SeekBar) findViewById(R.id.slider_5);
        bandLabels[4] = (TextView) findViewById(R.id.slider_label_5);
    }

    /**
     * Utility method to check whether activity is alive or not.
     */
    final boolean isActivityAlive() {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older versions rely on isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed() && !isFinishing()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (!isFinishing()) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void setTypeFaceToUIElements() {
        Log.i(logTag, "setTypeFaceToUIElements() :: invoked");
        basBoostLabel.setTypeface(mainTypeface);
        virtualizerLabel.setTypeface(mainTypeface);
        equalizerPresetLabel.setTypeface(mainTypeface);
        presetReverbHeadset.setTypeface(accentTypeface);
        presetReverbLabel.setTypeface(mainTypeface);
        flat.setTypeface(mainTypeface);
    }

    private void setTextColors() {
        Log.i(logTag, "setTextColor() :: invoked");
        basBoostLabel.setTextColor(ThemeColors.primaryTextColor);
        virtualizerLabel.setTextColor(ThemeColors.primaryTextColor);
        presetReverbLabel.setTextColor(ThemeColors.primaryTextColor);
        presetReverbHeadset.setTextColor(ThemeColors.accentColor);
        equalizerPresetLabel.setTextColor(ThemeColors.primaryTextColor);
    }

    /**
     * Loads the preset names into the equalizer preset spinner and selects the current one
     *
     * @param presetNames Preset Names list
     */
    private void loadEqualizerPresetSpinner(List presetNames, int currentPreset) {
        // Stores the list for later duplicate checks and deletions, then builds a new adapter
        // around that same list.
        this.presetNames = presetNames;
        LogHelper.logInfo(logTag, "loadEqualizerPresetSpinner() :: currentPresetIndex : [ " + currentPreset + " ]," +
                "equalizer preset names : " + presetNames);
        presetAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, presetNames);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equalizerPresetSpinner.setAdapter(presetAdapter);
        equalizerPresetSpinner.setOnItemSelectedListener(presetSpinnerListener);
        // An index past the end of the list is shown as the "Manual" entry instead. For example,
        // with 4 names and currentPreset 6, the spinner selects the position of "Manual".
        if (currentPreset < presetNames.size() /*index inside valid range*/) {
            equalizerPresetSpinner.setSelection(currentPreset);
            AnalyticsTracker.getInstance().setUserProperty("equalizer_preset_reverb", (String) presetNames.get(currentPreset));
        } else {
            currentPreset = presetNames.indexOf("Manual");
            equalizerPresetSpinner.setSelection(currentPreset);
            AnalyticsTracker.getInstance().setUserProperty("equalizer_preset_reverb", "Manual");
        }
        // Runs for both branches, so the save/delete button always follows the final selection.
        showIconBasedOnCurrentEqualizerPreset(currentPreset);
    }

    /**
     * Utility method that creates FlatButton onClick method.
     *
     * @return flatButtonListener
     */
    private View.OnClickListener createFlatButtonListener() {
        // Listener for the Flat button, which setButtonEnabled attaches only while the button is
        // enabled.
        return new EqualizerResetListener(this);
    }

    private View.OnClickListener createDeletePresetListener() {
        return new EqualizerDeletePresetListener(this);
    }

    private View.OnClickListener createSavePresetListener() {
        return new CreatePresetClickListener(this);
    }

    /**
     * @param button   button in question
     * @param isActive activate or deactivate a button
     */
    private void setButtonEnabled(Button button, boolean isActive, View.OnClickListener listener) {
        // A disabled button also loses its click listener and gets a different fixed background
        // color. Enabling it restores the given listener.
        if ((null != button)) {
            if (isActive) {
                button.setFocusable(true);
                button.setEnabled(true);
                button.setClickable(true);
                button.setBackgroundColor(Color.parseColor("#be4d56"));
                button.setOnClickListener(listener);
            } else {
                button.setFocusable(false);
                button.setEnabled(false);
                button.setClickable(false);
                button.setBackgroundColor(Color.parseColor("#AAAAAA"));
                button.setOnClickListener(null);
            }
        }
    }

    /**
     * @param seekBar  seekBar in question
     * @param isActive activate or deactivate a seekBar
     */
    private void setSeekBarEnabled(SeekBar seekBar, boolean isActive) {
        // Enabled, focusable and clickable are all toggled together so a disabled slider ignores
        // both touch and focus.
        if ((null != seekBar)) {
            seekBar.setEnabled(isActive);
            seekBar.setFocusable(isActive);
            seekBar.setClickable(isActive);
        }
    }

    /**
     * @param spinner  spinner in question
     * @param isActive activate or deactivate a spinner
     */
    private void setSpinnerEnabled(Spinner spinner, boolean isActive) {
        if ((null != spinner)) {
            spinner.setEnabled(isActive);
            spinner.setClickable(isActive);
            spinner.setFocusable(isActive);
        }
    }

    /**
     * Mirrors setButtonEnabled but leaves the click listener alone, because
     * showIconBasedOnCurrentEqualizerPreset manages that listener.
     */
    private void setImageViewEnabled(ImageView imageView, boolean isActive) {
        if (null != imageView) {
            if (isActive) {
                imageView.setFocusable(true);
                imageView.setEnabled(true);
                imageView.setClickable(true);
                imageView.setBackgroundColor(Color.parseColor("#be4d56"));
            } else {
                imageView.setFocusable(false);
                imageView.setEnabled(false);
                imageView.setClickable(false);
                imageView.setBackgroundColor(Color.parseColor("#AAAAAA"));
            }
        }
    }

    private void setEqualizerSwitchEnabled(boolean isAudioEffectsTurnedOn) {
        LogHelper.logInfo(logTag, "setEqualizerSwitchEnabled() :: isAudioEffectsDataLoaded : [ " + audioEffectsDataLoaded +
                " ], isAudioEffectsTurnedOn : [ " + isAudioEffectsTurnedOn + " ]");
        // Before the data has loaded, the switch is disabled and its listener removed, so
        // setChecked cannot fire switchListener early. After loading, setChecked runs before the
        // listener is attached, so restoring the state does not trigger it.
        if (audioEffectsDataLoaded) {
            equalizerSwitch.setEnabled(true);
            equalizerSwitch.setChecked(isAudioEffectsTurnedOn);
            equalizerEnabled = isAudioEffectsTurnedOn;
            equalizerSwitch.setOnCheckedChangeListener(switchListener);
        } else {
            equalizerSwitch.setEnabled(false);
            equalizerSwitch.setOnCheckedChangeListener(null);
        }
    }

    final void onAudioSessionIdAvailable(int audioSessionId) {
        LogHelper.logInfo(logTag, "onAudioSessionIdAvailable() :: starting AudioEffectsDataLoader async task with audioSessionId : [ " + audioSessionId + " ]");
        // The session id is logged only. The task receives just this activity and is run on the
        // shared thread pool, so several tasks can run in parallel.
        new AudioEffectsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Deletes the user preset at the given spinner position
     *
     * @param indexOfItemToDelete position of the preset to delete
     */
    final void deleteSelectedCustomEqualizerPreset(int indexOfItemToDelete) {
        // The bounds check guards against a position outside the current list. Removal from the
        // model happens first, and the UI changes only if the manager reports success.
        if ((null != presetNames) && (indexOfItemToDelete < presetNames.size())) {
            String presetToDelete = (String) (presetNames.get(indexOfItemToDelete));
            boolean isDeleted = audioEffects.getEqualizer().removeUserPreset(presetToDelete);
            LogHelper.logInfo(logTag, "deleteSelectedCustomEqualizerPreset() :: preset to delete : [ " +
                    presetToDelete + " ], isDeleted : [ " + isDeleted + " ]");
            if (isDeleted) {
                // Removing from presetNames also removes the item from the adapter, which holds
                // the same list.
                presetNames.remove(presetToDelete);
                presetAdapter.notifyDataSetChanged();
                // The old position is passed, so after removal the spinner moves to Flat. For
                // example, deleting index 2 with Flat at index 0 only changes the selection.
                resetEqualizerPreset(indexOfItemToDelete);
                Toast.makeText(getApplicationContext(), presetToDelete + " " + getString(R.string.preset_deleted), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called explicitly before the reverse slide animation is applied for leaving
        // the screen.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logInfo(logTag, "OnCreate() :: begin");
        setContentView(R.layout.activity_equalizer);
        // ButterKnife binds the annotated views after setContentView. initializeTheme depends on
        // those views, so it must come after this call.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //get transition from right
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        //THEME
        initializeTheme();
        //Fonts
        initializeTypeFace();
        LogHelper.logInfo(logTag, "OnCreate() :: end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogHelper.logInfo(logTag, "OnCreateOptionsMenu() :: invoked");
        getMenuInflater().inflate(R.menu.menu_equalizer, menu);
        MenuItem equalizerSwitchToggle = menu.findItem(R.id.equalizerSwitch);
        // The switch lives inside the menu item's action view, so equalizerSwitch stays null until
        // this method runs.
        actionBarTypeface = TypefaceHelper.getInstance().getSemibold();
		/*Setting Layout*/
        equalizerSwitch = (Switch) equalizerSwitchToggle.getActionView().findViewById(R.id.switchForActionBar);
        TextView actionBarTextView = (TextView) equalizerSwitchToggle.getActionView().findViewById(R.id.eq_label);
        actionBarTextView.setTypeface(actionBarTypeface);
        // PlayerState.loaded is used as the checked state, but it only takes effect if the effect
        // data has already loaded.
        setEqualizerSwitchEnabled(PlayerState.loaded);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the flag values at destruction, after the superclass call.
        AnalyticsTracker.getInstance().trackEqualizerViewed(equalizerEnabled, presetReverbEnabled, virtualizerEnabled, bassBoostEnabled, equalizerPresetEnabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar home item is handled here; it behaves like the back button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.logInfo(logTag, "onStart() :: begin");
        EqualizerAudioSessionHandler equalizerAudioSessionHandler = new EqualizerAudioSessionHandler(this);
        Intent mActivityIntent = new Intent(this, PlayHelperFunctions.class);
        // The Messenger wraps EqualizerAudioSessionHandler so the service can reply. The action
        // extra asks it to send back the audio session id.
        mActivityIntent.putExtra("best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions.EXTRA_MESSENGER", new Messenger(equalizerAudioSessionHandler));
        mActivityIntent.putExtra("start_service_action_name", "action_sendback_audio_session_id");
        startService(mActivityIntent);
        // The clock is shown after the service request goes out. It stays visible until
        // initializeUi runs.
        showLoadingClockUIIfNeeded();
        FirebaseAnalyticsLogger.getInstance().logScreenView("EqualizerActivity");
        LogHelper.logInfo(logTag, "onStart() :: end");
    }

    /**
     * Persist Data Only if Data is loaded
     */
    @Override
    protected void onStop() {
        LogHelper.logInfo(logTag, "onStop() :: begin");
        // Settings are persisted only if they were loaded in this visible period. The flag is then
        // cleared unconditionally, so the next onStart starts from the loading state.
        if (audioEffectsDataLoaded && (null != audioEffects)) {
            LogHelper.logInfo(logTag, "onStop() :: saving audio effect settings....");
            audioEffects.persistSettings();
        }
        audioEffectsDataLoaded = false;
        super.onStop();
        LogHelper.logInfo(logTag, "onStop() :: end");
    }
}
