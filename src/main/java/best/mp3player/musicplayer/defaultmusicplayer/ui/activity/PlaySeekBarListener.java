/*
 * Keeps the running time label in step with the seek bar, and seeks playback only when the user
 * lifts their finger.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.SeekBar;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayActivity activity;

    PlaySeekBarListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so the label also follows progress set from code during playback.
        activity.runningTimeView.setText(MediaUtils.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        try {

            // The seek happens once on release, with the bar's progress passed as is. A failing
            // seek is printed and reported, not thrown.
            MusicPlaybackController.seekTo(activity.getApplicationContext(), seekBar.getProgress());

        }catch(Exception e){

            e.printStackTrace();

            CrashReporterHolder.reporter.recordException(e);
        }
    }
}
