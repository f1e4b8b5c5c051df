/*
 * Shows a dialog whose seek bar positions are indexes into a fixed list of speed labels, and
 * applies the chosen speed. showSpeedDialog loads the saved speed, converts it to an index to
 * place the bar, then attaches SeekBarListener and the OK button's dismiss listener.
 * applySpeedIndex goes the other way, from index to speed, updating live playback only while
 * playing and always saving the value. The three lookup collections are built from this instance
 * when it is created.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlaybackSpeedDialog {

    private SeekBar speedSeekBar = null;
    private LinearLayout intervalsLayout = null;

    //region --------------------------------- speed multiplier utilities
    private final Map indexToSpeed = new SpeedByIndexMap(this);
    private final Map speedToIndex = new IndexBySpeedMap(this);
    /**
     * One label per seek bar position; its size sets the bar's maximum.
     */
    private final ArrayList intervalLabels = new SpeedLabelList(this);

    private TextView createIntervalLabel(String s, Activity activity) {
        View v = LayoutInflater.from(activity).inflate(R.layout.seekbar_with_intervals_labels, null);
        TextView intervalLabel = (TextView) v.findViewById(R.id.textViewInterval);
        intervalLabel.setTypeface(TypefaceHelper.getInstance().getRegular());
        intervalLabel.setText(s);
        return intervalLabel;
    }

    /**
     * Returns early when the layout already has children, so a repeated call does not add a second
     * row of labels.
     */
    private void addIntervalLabels(List list, Activity activity) {
        if (intervalsLayout.getChildCount() != 0) {
            return;
        }
        Iterator itr = list.iterator();

        while (itr.hasNext()) {
            TextView label = createIntervalLabel((String) itr.next(), activity);
            // -1 is MATCH_PARENT; with weight 1 on each label, the labels share the row width
            // equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            params.weight = 1.0f;
            intervalsLayout.addView(label, params);
        }
    }

    //endregion --------------------------------- speed multiplier utilities

    private float getSpeedForIndex(int index) {
        // An index missing from the map makes get return null, and the unboxing then throws
        // NullPointerException.
        return ((Float) indexToSpeed.get(index)).floatValue();
    }

    private int getIndexForSpeed(float f) {
        // The float is boxed as a Float key; a speed with no entry yields null and the unboxing
        // throws.
        return ((Integer) speedToIndex.get(f)).intValue();
    }


    /**
     * Saves the speed in PlayerSettings and persists it even when nothing is playing, so the next
     * playback can use the value.
     */
    final void applySpeedIndex(Context context, int speedIndex) {
        float f = getSpeedForIndex(speedIndex);
        if (PlayHelperFunctions.playing) {
            MusicPlaybackController.setPlaybackSpeed(context,f);
        }
        PlayerSettings.playbackSpeed = f;
        PreferenceStore2.getInstance().saveAudiobookPodcastPlayingSpeed();
    }

    public void showSpeedDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog shows no title bar.
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.playing_speed_dialog);
        ((TextView) dialog.findViewById(R.id.set_playing_speed_text)).setTypeface(TypefaceHelper.getInstance().getSemibold());
        intervalsLayout = (LinearLayout) dialog.findViewById(R.id.intervals);
        speedSeekBar = (SeekBar) dialog.findViewById(R.id.seekbar);
        addIntervalLabels(intervalLabels, activity);
        // Positions run from 0 to size-1; with five labels, for example, the maximum is 4.
        speedSeekBar.setMax(-1 + intervalLabels.size());
        // Loads the stored speed into PlayerSettings.playbackSpeed, which the next line reads to
        // set the bar.
        PreferenceStore2.getInstance().loadPlayingSpeed();
        speedSeekBar.setProgress(getIndexForSpeed(PlayerSettings.playbackSpeed));
        speedSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, activity));
        ((Button) dialog.findViewById(R.id.ok_button)).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }


}
