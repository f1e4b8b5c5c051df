/*
 * Opens BgPreviewActivity for the background currently selected in BgSelectionAdapter and passes
 * its image id under "selBgNo". The id is read at click time, so it follows any later change of
 * selection.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.Intent;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.BgPreviewActivity;

import java.io.Serializable;

class BgPreviewClickListener implements View.OnClickListener {
    final BgSelectionAdapter owner;

    BgPreviewClickListener(BgSelectionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, BgPreviewActivity.class);
        intent.putExtra("selBgNo", (Serializable) owner.imageIds.get(owner.selectedIndex));
        owner.activity.startActivity(intent);
    }
}
