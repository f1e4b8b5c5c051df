/*
 * Builds a fresh player dialog for the play screen on each click and shows it. The dialog is
 * stored in the activity's sharePost field, replacing any dialog stored there before.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerDialog;

class OpenPlayerDialogClickListener implements View.OnClickListener {
    final PlayActivity playActivity;

    OpenPlayerDialogClickListener(PlayActivity activity) {
        this.playActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.playActivity.sharePost = new PlayerDialog(this.playActivity);
        this.playActivity.sharePost.show();
    }
}
