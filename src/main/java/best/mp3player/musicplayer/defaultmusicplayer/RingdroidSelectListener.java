/*
 * Click listener that makes the editor play from its current startPos by calling onPlay with it.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.View;

class RingdroidSelectListener implements View.OnClickListener {
    final RingdroidEditActivity activity;

    RingdroidSelectListener(RingdroidEditActivity ringdroidEditActivity) {
        this.activity = ringdroidEditActivity;
    }

    @Override
    public void onClick(View sender) {
        activity.onPlay(activity.startPos);
    }
}
