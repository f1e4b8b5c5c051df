/*
 * Sets the action label to "Set as background" when any of the activity's background names is
 * already in PlayerSettings.backgroundList.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

import java.util.ArrayList;

class BgsBackgroundCheckRunnable implements Runnable {
    final BgsSelectionActivity activity;

    BgsBackgroundCheckRunnable(BgsSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null list leaves the label untouched, and the loop stops at the first match.
        if (activity.backgroundNames != null)
            for (String s :
                    (ArrayList<String>) activity.backgroundNames) {
                if (PlayerSettings.backgroundList.contains(s)) {
                    activity.actionText.setText("Set as background");
                    break;
                }
            }
    }
}
