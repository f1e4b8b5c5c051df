/*
 * Holds equalizer capabilities and preset names as plain mutable state: the band level range, the
 * band count, frequency labels, current band levels, and the system and user preset name lists.
 * Setters store the given list references without copying, so callers share the stored lists. A
 * preset position counts system names first, then user names, then one final "Manual" entry, and
 * the two count getters let callers map a position back to the right list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

import java.util.ArrayList;

public class EqualizerSettings {

    /**
     * This default range of -1500 to 1500 applies until setMinBandLevel and setMaxBandLevel
     * replace it.
     */
    private short minBandLevel = -1500, maxBandLevel = 1500;

    private short numberOfBands = 0;

    private ArrayList bandFrequencyLabels;
    private ArrayList bandLevels = new ArrayList<>();

    private ArrayList systemPresetNames;
    private ArrayList userPresetNames;

    public EqualizerSettings() {

    }

    public ArrayList getBandFrequencyLabels() {
        return bandFrequencyLabels;
    }


    public ArrayList getBandLevels() {
        return bandLevels;
    }

    public short getMaxBandLevel() {
        return maxBandLevel;
    }


    public short getMinBandLevel() {
        return minBandLevel;
    }


    public short getNumberOfBands() {
        return numberOfBands;
    }

    /**
     * Builds a new list on each call, so edits to the result leave the stored names untouched;
     * with both lists null the result holds only "Manual".
     */
    public ArrayList getPresetNames() {
        ArrayList list = new ArrayList<>();
        if (systemPresetNames != null)
            list.addAll(systemPresetNames);
        if (userPresetNames != null)
            list.addAll(userPresetNames);
        list.add("Manual");
        return list;
    }

    public int getSystemPresetCount() {
        return systemPresetNames == null ? 0 : systemPresetNames.size();
    }

    public int getUserPresetCount() {
        return userPresetNames == null ? 0 : userPresetNames.size();
    }

    public ArrayList getUserPresetNames() {
        return userPresetNames;
    }

    /**
     * Returns null for a null list or for an index at or past the end; a negative index still
     * reaches get, which throws.
     */
    public String getUserPresetName(int index) {
        return userPresetNames == null ? null : index < userPresetNames.size() ? (String) userPresetNames.get(index) : null;
    }


    public void setBandFrequencyLabels(ArrayList bandFrequencyLabels) {
        this.bandFrequencyLabels = bandFrequencyLabels;
    }


    public void setBandLevels(ArrayList bandLevels) {
        this.bandLevels = bandLevels;
    }


    public void setMaxBandLevel(short maxBandLevel) {
        this.maxBandLevel = maxBandLevel;
    }


    public void setMinBandLevel(short minBandLevel) {
        this.minBandLevel = minBandLevel;
    }


    public void setNumberOfBands(short numberOfBands) {
        this.numberOfBands = numberOfBands;
    }


    public void setSystemPresetNames(ArrayList presetNames) {
        this.systemPresetNames = presetNames;
    }

    public void setUserPresetNames(ArrayList userPresetNames) {
        this.userPresetNames = userPresetNames;
    }


}
