/*
 * Starts the edit-info activity's album-art picker when the attached view is clicked; nothing else
 * happens on the click.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

class EditInfoActionClickListener implements View.OnClickListener {
    final EditInfoActivity editInfoActivity;

    EditInfoActionClickListener(EditInfoActivity activity) {
        this.editInfoActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.editInfoActivity.pickAlbumArt();
    }
}
