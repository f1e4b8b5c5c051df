package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import java.util.ArrayList;

/**
 * Wraps one Equalizer bound to an audio session and caches its capabilities in EqualizerSettings.
 * Device errors are logged and reported, never rethrown, so callers get no exception from a failed
 * effect call.
 */
public class EqualizerManager {

    static final String logTag = LogHelper.toLogTag("EqualizerImpl");

    private Equalizer equalizer;

    private boolean initialized;

    private EqualizerSettings settings = new EqualizerSettings();

    /**
     * If init fails, isInitialized() stays false, and usePreset and setEnabled then skip the
     * device.
     */
    EqualizerManager(int audioSessionId) {
        init(audioSessionId);
    }

    /**
     * Applies a custom preset to the equalizer object.
     * */
    private void applyCustomPreset(ArrayList seekbarLevels, int currentSelectedPreset) {
        LogHelper.logInfo(logTag, "applyCustomPreset() :: currentSelectedPreset : [ " + currentSelectedPreset + " ], seekbarLevels : " + seekbarLevels);
        if(seekbarLevels == null || seekbarLevels.size() == 0)
            return;

        // Bounded by five bands and by the cached band count, which stays 0 if loadNumberOfBands
        // failed. A band whose call throws is reported and the loop moves on to the next band.
        for(int band = 0; band < 5 && band < getNumberOfBandsSupported(); band++){
            // Declared outside the try so the error report can show the last computed value, which
            // is 0 if the conversion itself threw.
            short bandLevel = 0;
            try{
                // convert the seekbar level to the device's band level range and send it to the device equalizer
                bandLevel = (short) (settings.getMinBandLevel() + ((getMaxBandLevel() - getMinBandLevel()) * (int)seekbarLevels.get(band))/ 100);
                LogHelper.logVerbose(logTag, "applyCustomPreset()" +
                        " :: seekbar level : " + seekbarLevels.get(band) + " converted band level : " + bandLevel);
                equalizer.setBandLevel((short)band, bandLevel);
            }catch(IllegalArgumentException | IllegalStateException | UnsupportedOperationException e){
                LogHelper.logError(logTag, "applyCustomPreset() :: couldn't apply the custom preset to equalizer for band : [ " + band + "]. Reason : " + e.getMessage());
                PiException error = new PiException("applyCustomPreset():"+
                        " total number of available equalizer bands : [ "+ getNumberOfBandsSupported() + " ]."
                        +"Error setting band value [ "+bandLevel+" ] for band : [ "+band+" ],"+
                        "hasControl : [ "+ hasControl() +" ]"
                        ,e);
                CrashReporterHolder.reporter.report(error);
            } catch (RuntimeException e){
                LogHelper.logError(logTag, "applyCustomPreset() :: runtime exception while applying custom preset to equalizer for band : [ "+ band + "]. Reason : "+e.getMessage());
                PiException error = new PiException("applyCustomPreset():"+
                        " total number of available equalizer bands : [ "+ getNumberOfBandsSupported() + " ]."
                        +"Error setting band value [ "+bandLevel+" ] for band : [ "+band+" ],"+
                        "hasControl : [ "+ hasControl() +" ]"
                        ,e);
                CrashReporterHolder.reporter.report(error);
            }
        }
    }

    /**
     * Applies the system preset to the equalizer object.
     * */
    private void applySystemPreset(int currentSelectedPreset){
        LogHelper.logInfo(logTag,"applySystemPreset() :: currentSelectedPreset : [ " + currentSelectedPreset + " ]");
        try{
            // The index is cast to short. usePreset only routes indices below the system preset
            // count here.
            equalizer.usePreset((short)currentSelectedPreset);
        }catch(IllegalArgumentException | IllegalStateException | UnsupportedOperationException e){
            LogHelper.logError(logTag,"applySystemPreset() :: couldn't apply the system preset to equalizer. Reason : " + e.getMessage());
            PiException error = new PiException("Couldnt apply system preset to equalizer. hasControl : [ "+ hasControl() +" ]"
                    ,e);
            CrashReporterHolder.reporter.report(error);
        } catch (RuntimeException e){
            LogHelper.logError(logTag,"usePreset() :: runtime exception while  apply the system preset to equalizer. Reason: " + e.getMessage());
            PiException error = new PiException("Couldnt apply system preset to equalizer. hasControl : [ "+ hasControl() +" ]",e);
            CrashReporterHolder.reporter.report(error);
        }
    }

    /**
     *  Converts the lower and upper frequency of a band to a frequency range label.
     * @param range Lower and upper frequency of the band
     * @return Converted band range in String format
     * */
    private String formatBandRange(int[] range){
        return formatFrequency(range[0]) + "-" + formatFrequency(range[1]);
    }

    /**
     *  Converts the given band frequency value to a desired format.
     * @param frequency Frequency value in milliHertz
     * @return Frequency value in desired format
     * */
    private String formatFrequency(int frequency){
        // Input is in milliHertz and the result is truncated. 60000 gives "60Hz" and 3600000 gives
        // "3kHz". Values below 1000 give "", so a band starting at 0 is labelled like "-60Hz".
        if (frequency < 1000) return "";
        else if (frequency < 1000000) return (frequency / 1000) + "Hz";
        return (frequency / 1000000) + "kHz";
    }

    /**
     * Retrieves band levels/seekbar levels that are shared among different objects.
     * @return List of current band levels
     * */
    private ArrayList getSharedBandLevels() {
        // Returns the shared static list itself, not a copy. setBandLevel points it at the
        // settings band-level list, so later slider edits show up here too.
        return PlayerState.playlist;
    }

    /**
     * Retrieves maximum band level.
     * @return Maximum band level
     * */
    private short getMaxBandLevel(){
        return settings.getMaxBandLevel();
    }

    /**
     * Retrieves minimum band level.
     * @return Minimum band level
     * */
    private short getMinBandLevel(){
        return settings.getMinBandLevel();
    }

    /**
     * Checks if the equalizer has control on the audio output.
     * */
    private boolean hasControl(){
        // Used inside error reports, so it must not throw. It gives false when the call fails,
        // including after release() has nulled the equalizer.
        boolean hasControl = false;
        try {
            hasControl = equalizer.hasControl();
        }catch(Exception ex){
            hasControl = false;
        }
        return hasControl;
    }

    /**
     * Initializes this class with all necessary components/information.
     * @param audioSessionId Audio session id
     * */
    private void init(int audioSessionId){
        LogHelper.logInfo(logTag, "init() :: initializing equalizer instance with audio session id : [ "+ audioSessionId +" ]");
        try{
            // Priority 1 on the given session. If this or the listener setup throws, initialized
            // stays false.
            equalizer = new Equalizer(1, audioSessionId);
            //For setting up the callbacks
            equalizer.setControlStatusListener(new EqualizerControlListener(EqualizerManager.this));
            equalizer.setParameterListener(new EqualizerParameterListener(EqualizerManager.this,audioSessionId));

            LogHelper.logInfo(logTag, "init() :: equalizer instance id : [ "+ equalizer.getId() +" ]");

            // Must be set before loadEqualizerState(), because usePreset() does nothing while
            // isInitialized() is false.
            initialized = true;

            // Each loader catches its own errors, so a failed load still leaves the manager
            // initialized with default or partial settings.
            loadEqualizerState();
        }catch(IllegalStateException | IllegalArgumentException | UnsupportedOperationException e){
            LogHelper.logError(logTag, "init() :: something went wrong while initializing equalizer. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        } catch (RuntimeException e){
            LogHelper.logError(logTag, "init() :: runtime exception while initializing equalizer. Reason : "+ e.getMessage());
            CrashReporterHolder.reporter.report(e);
        }
    }



    /**
     * Populates various band frequency ranges available on this device and stores it in a list.
     * */
    private void loadBandFrequencyRanges(){
        LogHelper.logInfo(logTag, "loadBandFrequencyRangeLabel() :: invoked");

        ArrayList bandFrequencyLabels = new ArrayList<>();

        try{
            short numOfBands = equalizer.getNumberOfBands();
            for(short band = 0; band < numOfBands; band++) {
                bandFrequencyLabels.add(formatBandRange(equalizer.getBandFreqRange((short)band)));
            }
        }catch(IllegalArgumentException | IllegalStateException | UnsupportedOperationException e){
            LogHelper.logError(logTag, "loadBandFrequencyRangeLabel() :: couldn't fetch the frequency band ranges from equalizer object. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        } catch (RuntimeException e){
            LogHelper.logError(logTag, "loadBandFrequencyRangeLabel() :: runtime exception while fetching frequency band ranges from equalizer object. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        }
        // Stored even after a failure, so the list may hold labels for only the bands read before
        // the error.
        settings.setBandFrequencyLabels(bandFrequencyLabels);
    }

    /**
     * Populates band level range and stores it in the settings. Band level range includes the minimum and maximum value of the band levels available in this device's equalizer.
     * */
    private void loadBandLevelRange(){
        try{
            // The device range is {min, max} in millibels. On failure the -1500..1500 defaults in
            // EqualizerSettings remain.
            short[] bandLevelRangeList = equalizer.getBandLevelRange();
            settings.setMinBandLevel(bandLevelRangeList[0]);
            settings.setMaxBandLevel(bandLevelRangeList[1]);
            LogHelper.logInfo(logTag, "loadBandLevelRange() :: minimum band level : [ " + bandLevelRangeList[0] + " ], maximum band level : [ " + bandLevelRangeList[1] + " ]");

        }catch(IllegalArgumentException | IllegalStateException | UnsupportedOperationException e){
            LogHelper.logError(logTag, "loadBandLevelRange() :: couldn't fetch band level range from equalizer object. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        } catch (RuntimeException e){
            LogHelper.logError(logTag, "loadBandLevelRange() :: runtime exception while fetch band level range from equalizer object. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        }
    }

    /**
     * Populates the band levels of the currently applied preset, converted to seekbar levels, and stores them in a list.
     * */
    private void loadCurrentBandLevels(){
        LogHelper.logInfo(logTag, "loadCurrentPresentBandLevels() :: invoked");

        ArrayList bandLevels = new ArrayList<>();
        // Declared outside the try so the error report can name the band that failed.
        short numOfBands=0;short band =0;
        try{
            numOfBands = equalizer.getNumberOfBands();
            for(band=0; band < numOfBands; band++) {
                // normalize the value before storing it
                bandLevels.add((equalizer.getBandLevel(band) * 100 / (getMaxBandLevel() - getMinBandLevel())) + 50);
            }
        }catch(IllegalArgumentException | IllegalStateException | UnsupportedOperationException e){
            LogHelper.logError(logTag, "loadCurrentPresentBandLevels() :: couldn't fetch the band levels for the selected preset from equalizer object. Reason : " + e.getMessage());
            PiException error = new PiException("loadCurrentPresentBandLevels()::"+
                    " total number of available equalizer bands : [ "+ numOfBands + " ]."
                    +"Couldnt fetch equalizer frequency value for band : [ "+band+" ], "+
                    "hasControl : [ "+hasControl()+" ]"
                    ,e);
            CrashReporterHolder.reporter.report(error);
        } catch(RuntimeException e){
            LogHelper.logError(logTag, "loadCurrentPresentBandLevels() :: runtime exception fetch the band levels for the selected preset from equalizer object. Reason : " + e.getMessage());
            PiException error = new PiException("loadCurrentPresentBandLevels()::"+
                    " total number of available equalizer bands : [ "+ numOfBands + " ]."
                    +"Couldnt fetch equalizer frequency value for band : [ "+band+" ], "+
                    "hasControl : [ "+hasControl()+" ]"
                    ,e);
            CrashReporterHolder.reporter.report(error);
        }
        // Stored even after a failure, so the list may be shorter than the band count.
        settings.setBandLevels(bandLevels);
    }

    /**
     * Populates the number of bands that this device's equalizer supports.
     * */
    private void loadNumberOfBands(){
        try{
            short numOfBandsSupportedByDevice = equalizer.getNumberOfBands();
            // On failure the count stays 0, so applyCustomPreset sets no bands.
            settings.setNumberOfBands(numOfBandsSupportedByDevice);
            LogHelper.logInfo(logTag, "loadNumOfBandsSupportedByDevice() :: numOfBandsSupportedByDevice : [ "+ numOfBandsSupportedByDevice+" ]");
        }catch(IllegalArgumentException | IllegalStateException | UnsupportedOperationException e){
            LogHelper.logError(logTag, "loadNumOfBandsSupportedByDevice() :: couldn't fetch number of bands supported info from equalizer object. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        } catch(RuntimeException e){
            LogHelper.logError(logTag, "loadNumOfBandsSupportedByDevice() :: runtime exception while fetch number of bands supported info from equalizer object. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        }
    }

    private void loadPresets(){
        loadSystemPresets();
        loadUserPresets();
    }

    /**
     * Loads the device's equalizer capabilities and the available presets, then applies the current preset.
     * */
    private void loadEqualizerState(){
        // Order matters: band count and level range must be cached before usePreset converts
        // levels, and both preset lists must be loaded before getPresetType classifies the index.
        loadNumberOfBands();
        loadBandLevelRange();
        loadBandFrequencyRanges();
        loadPresets();
        // Applying the selected preset
        usePreset(getCurrentPreset());


    }

    /**
     * Populates the preset names supported by this device's equalizer and stores it in a list.
     * */
    private void loadSystemPresets(){
        LogHelper.logInfo(logTag, "loadSystemPresets() :: invoked");

        ArrayList systemPresets = new ArrayList<>();
        try{
            short numOfPresetsAvailable = equalizer.getNumberOfPresets();
            // A preset's position in this list is the id later passed to usePreset for system
            // presets.
            for(short preset = 0; preset < numOfPresetsAvailable; preset++){
                systemPresets.add(equalizer.getPresetName((short)preset));
            }
            LogHelper.logInfo(logTag, "loadSystemPresets() :: fetched system preset names: " + systemPresets);
        }catch(IllegalArgumentException | IllegalStateException | UnsupportedOperationException e){
            LogHelper.logWarn(logTag, "loadSystemPresets() :: fetched system preset names: " + systemPresets);
            LogHelper.logWarn(logTag, "loadSystemPresets() :: couldn't fetch system presets names from equalizer object. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        }catch (RuntimeException e){
            LogHelper.logWarn(logTag, "loadSystemPresets() :: fetched system preset names: " + systemPresets);
            LogHelper.logWarn(logTag, "loadSystemPresets() :: runtime exception while fetching system presets names from equalizer object. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        }
        // Stored even after a failure, so only names read before the error are kept.
        settings.setSystemPresetNames(systemPresets);
    }

    /**
     * Populates the user saved preset names and stores it in a list.
     * */
    private void loadUserPresets(){
        LogHelper.logInfo(logTag, "loadUserSavedPresets() :: invoked");
        ArrayList userSavedPresetList = null;
        try{
            userSavedPresetList = PreferenceStore2.getInstance().getUserSavedPresets();
            LogHelper.logInfo(logTag, "loadUserSavedPresets() :: userSavedPresetList : " + userSavedPresetList);
        }catch(Exception e){
            LogHelper.logError(logTag, "loadUserSavedPresets() :: couldn't fetch user saved EqualizerPreferences from tinydb. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        }

        // null is stored if loading failed. The count and name lookups treat null as empty, but
        // addUserPreset and removeUserPreset need a non-null list.
        settings.setUserPresetNames(userSavedPresetList);

    }

    /**
     * Releases the resources taken up by this class and sets the equalizer object to null.
     * */
    public void release(){
        // Does nothing when not initialized, so a second call is harmless.
        if(isInitialized()) {
            LogHelper.logInfo(logTag, "release() :: releasing equalizer resources");
            equalizer.release();
            equalizer.setControlStatusListener(null);
            equalizer.setParameterListener((Equalizer.OnParameterChangeListener) null);
            equalizer = null;
            initialized = false;
        }
    }

    /**
     * Sets the band level of a particular band.
     * @param  bandPosition Band position/band number
     * @param  bandLevel band level for a particular band position
     * */
    public void setBandLevel(int bandPosition, int bandLevel){
        LogHelper.logInfo(logTag, "setBandLevel() :: bandPosition : [ "+ bandPosition +" ], bandLevel : [ " + bandLevel + " ]");
        try{
            // Same 0..100 mapping as applyCustomPreset. With -1500..1500, 25 gives -1500 +
            // 3000*25/100 = -750.
            int convertedBandLevel = settings.getMinBandLevel() + (getMaxBandLevel() - getMinBandLevel()) * bandLevel / 100;
            LogHelper.logInfo(logTag, "setBandLevel() :: bandLevel : [ " + bandLevel + " ], converted band level : [ " + convertedBandLevel + "]");
            equalizer.setBandLevel((short) bandPosition, (short) convertedBandLevel);
            // The cache is updated only after the device accepted the level. An index beyond the
            // cached list throws and is caught below.
            settings.getBandLevels().set(bandPosition, bandLevel);
            // Shares the cached list object itself, which the manual preset then reads back.
            PlayerState.playlist = settings.getBandLevels();
        }catch(IllegalArgumentException | IllegalStateException | UnsupportedOperationException e){
            LogHelper.logError(logTag, "setBandLevel() :: something went wrong while setting band level. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        } catch (RuntimeException e){
            LogHelper.logError(logTag, "setBandLevel() :: runtime exception while setting band level. Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        }
    }

    /**
     * Enables or disables the equalizer effect.
     * @param isEnabled Boolean to enable/disable the equalizer
     * */
    public void setEnabled(boolean isEnabled){
        // Only IllegalStateException is caught here. A non-success status is reported but not
        // thrown.
        try {
            if (isInitialized()) {
                LogHelper.logInfo(logTag, "setEnabled() :: invoked with isEnabled : [ "+ isEnabled +" ]");
                int result = equalizer.setEnabled(isEnabled);
                String msg = "setEnabled() :: result status : [ " + AudioEffectsImpl.describeStatus(result) + " ]";
                LogHelper.logInfo(logTag, msg);
                if (result != AudioEffect.SUCCESS) {
                    CrashReporterHolder.reporter.report(new PiException(msg));
                }
            }
        }catch(IllegalStateException e){
            LogHelper.logError(logTag, "setEnabled() :: something went wrong while invoking setEnabled(). Reason : " + e.getMessage());
            CrashReporterHolder.reporter.report(e);
        }
    }

    /**
     * Sets the equalizer according to the preset selected.
     * @param currentSelectedPreset position of preset selected from the presets list for which EqualizerPreferences need to be applied
     * */
    public void usePreset(int currentSelectedPreset){
        String preset_type = getPresetType(currentSelectedPreset);
        LogHelper.logInfo(logTag,"usePreset() :: currentSelectedPreset : [ " + currentSelectedPreset + " ], preset type : [ " + preset_type + " ]");
        // Recorded even when not initialized, so the selection persists in shared state.
        PlayerState.position = currentSelectedPreset;
        if(isInitialized()) {
                // Index layout: [0, systemCount) is a system preset, [systemCount,
                // systemCount+userCount) is a user preset, and anything higher is Manual. With 10
                // system and 2 user presets, 0-9 are system, 10-11 are user and 12 is Manual.
                switch(preset_type){
                    case "system_preset":
                        applySystemPreset(currentSelectedPreset);

                        break;
                    case "user_preset":
                        // get the total number of system presets
                        int systemPresetCount = settings.getSystemPresetCount();
                        // user preset index
                        int userPresetIndex = currentSelectedPreset - systemPresetCount;
                        // follows 0 based indexing
                        String customPresetName = settings.getUserPresetName(userPresetIndex);
                        LogHelper.logInfo(logTag, "usePreset() :: userPresetIndex : [ " + userPresetIndex + " ], preset name : [ " + customPresetName + " ]");

                        if(null != customPresetName) {
                            // Saved band levels are stored in PreferenceStore under the preset
                            // name.
                            applyCustomPreset(PreferenceStore2.getInstance().getSavedPresetList(customPresetName), currentSelectedPreset);
                        }else{
                            LogHelper.logInfo(logTag, "usePreset() :: customPresetName : [ " + customPresetName + " ], userPresetIndex : [ " + userPresetIndex + " ]");
                            PiException error = new PiException("Custom preset name is null");
                            CrashReporterHolder.reporter.report(error);
                        }
                        break;
                    case "manual_preset":
                        applyCustomPreset(getSharedBandLevels(), currentSelectedPreset);

                        break;
                }
                // Reload the band levels so that they match what was applied to the equalizer.
                loadCurrentBandLevels();
        }

    }

    /**
     * Appends the name and saves the current shared band levels under it. No duplicate check is
     * made, so a repeated name appears twice in the list.
     */
    public void addUserPreset(final String customPresetName) {
        final ArrayList userSavedPresetList = settings.getUserPresetNames();
        userSavedPresetList.add(customPresetName);
        settings.setUserPresetNames(userSavedPresetList);
        PreferenceStore2.getInstance().saveUserSavedPresets(userSavedPresetList);
        PreferenceStore2.getInstance().saveList(customPresetName, getSharedBandLevels());
    }

    /**
     * Removes the first match and its saved levels. Later user presets and Manual shift down one
     * index, and PlayerState.position is not adjusted here.
     */
    public boolean removeUserPreset(final String presetName) {
        final ArrayList userSavedPresetList = settings.getUserPresetNames();
        if(userSavedPresetList.contains(presetName)) {
            userSavedPresetList.remove(presetName);
            settings.setUserPresetNames(userSavedPresetList);
            PreferenceStore2.getInstance().saveUserSavedPresets(userSavedPresetList);
            PreferenceStore2.getInstance().removeKey(presetName);
            return true;
        }
        return false;
    }

    /**
     * Returns the live cached list, not a copy.
     */
    public ArrayList getBandFrequencyLabels(){
        return settings.getBandFrequencyLabels();
    }

    /**
     * Live list: writes through it change the cache that setBandLevel also updates.
     */
    public ArrayList getBandLevels(){
        return settings.getBandLevels();
    }

    public short getNumberOfBandsSupported(){
        return settings.getNumberOfBands();
    }
    /**
     * A new list on each call, ending with "Manual".
     */
    public ArrayList getPresetNames(){
        return settings.getPresetNames();
    }

    /**
     * Retrieves the type of a particular preset.
     * @param selectionID Position of preset selected from the predefined presets names list or from the user defined presets list
     * */
    public String getPresetType(int selectionID){
        int systemPresetCount = settings.getSystemPresetCount();
        int userPresetCount = settings.getUserPresetCount();
        if(selectionID < systemPresetCount){
            return "system_preset";
        }else if(selectionID < (systemPresetCount + userPresetCount)){
            return "user_preset";
        }else{
            return "manual_preset";
        }
    }

    /**
     * Retrieves the position of the currently selected preset.
     * @return position of the currently selected preset
     * */
    public int getCurrentPreset(){
      // Static shared state, so every instance sees the same selection.
      return   PlayerState.position;
    }

    /**
     * Checks if the equalizer is initialized.
     * @return boolean that tells the current status of equalizer initialization
     * */
    public boolean isInitialized(){
        return initialized;
    }

}
