/*
 * Dialog button handler that closes the dialog, opens StoreMainActivity and finishes the
 * background selection screen.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class BgsStoreOpenListener implements DialogInterface.OnClickListener {
    final BgsSelectionActivity activity;

    BgsStoreOpenListener(BgsSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
        Intent storeIntent = new Intent(activity, StoreMainActivity.class);
        activity.startActivity(storeIntent);
        // Finishing removes the selection screen from the back stack, so going back from the store
        // does not return to it.
        activity.finish();
    }
}
