/*
 * Keeps the floating player's elapsed-time text in step with the seek bar. When a drag ends, it
 * stores the new position on the fragment and posts it to the player handler as message 14, with
 * the position in arg1.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.widget.SeekBar;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FloatingPlayDialogFragment fragment;

    SeekBarListener(FloatingPlayDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.mSongRunTimeText.setText(MediaUtils.formatDuration(progress));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Read on release so the player handler gets only the final drag position, not every
        // intermediate step.
        int progress = seekBar.getProgress();
        fragment.trackProgress = progress;
        fragment.playerHandler.obtainMessage(14, progress, 0).sendToTarget();
    }
}
