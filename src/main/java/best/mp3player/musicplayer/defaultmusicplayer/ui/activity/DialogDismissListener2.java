package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

/**
 * On any dismissal of DialogActivity's dialog, asks MusicPlaybackController to handle play and
 * then finishes the activity. The application context is passed because it outlives the activity
 * that is finishing.
 */
class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    final DialogActivity activity;

    DialogDismissListener2(DialogActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        MusicPlaybackController.handlePlay(this.activity.getApplicationContext());
        this.activity.finish();
    }
}
