/*
 * Opens the playback speed dialog for the play screen on each click. A new PlaybackSpeedDialog
 * helper is created every time instead of reusing one.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.PlaybackSpeedDialog;

class PlayOptionsClickListener implements View.OnClickListener {
    final PlayActivity playActivity;

    PlayOptionsClickListener(PlayActivity activity) {
        this.playActivity = activity;
    }

    @Override
    public void onClick(View view) {
        new PlaybackSpeedDialog().showSpeedDialog(this.playActivity);
    }
}
