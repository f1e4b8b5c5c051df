/*
 * Opens the held edit-info activity's album-art picker on each click of the attached view, with no
 * other effect.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

class EditInfoSecondClickListener implements View.OnClickListener {
    final EditInfoActivity editInfoActivity;

    EditInfoSecondClickListener(EditInfoActivity activity) {
        this.editInfoActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.editInfoActivity.pickAlbumArt();
    }
}
