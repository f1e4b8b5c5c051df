/*
 * Click listener for the editor's seek button: while playing it rewinds, otherwise it moves focus
 * to the start marker.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.View;

class RingdroidSeekListener implements View.OnClickListener {

    final RingdroidEditActivity activity;

    RingdroidSeekListener(RingdroidEditActivity ringdroidEditActivity) {
        this.activity = ringdroidEditActivity;
    }

    @Override
    public void onClick(View sender) {
        // While playing, jump back five seconds but not before the play start position
        if (activity.isPlaying) {
            int newPos = activity.player.getCurrentPosition() - 5000;
            // For example, at 12000 ms with playStartMsec 9000, the target of 7000 is clamped up
            // to 9000.
            if (newPos < activity.playStartMsec)
                newPos = activity.playStartMsec;
            activity.player.seekTo(newPos);
        } else {
            // The marker view takes focus before focusMarker handles it.
            activity.startMarker.requestFocus();
            activity.focusMarker(activity.startMarker);
        }
    }
}
