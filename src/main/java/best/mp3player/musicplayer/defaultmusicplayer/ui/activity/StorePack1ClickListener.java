package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

/**
 * Opens BgsSelectionActivity for background pack "1" from the store screen. The store's shared
 * purchaseList is refilled with just this id before it is attached, and the button label depends
 * on whether PlayerSettings.backgroundList already holds "1".
 */
class StorePack1ClickListener implements View.OnClickListener {
    final StoreMainActivity activity;

    StorePack1ClickListener(StoreMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Clearing first keeps ids from earlier pack taps out, since the other pack listeners
        // reuse this same list.
        this.activity.purchaseList.clear();
        this.activity.purchaseList.add("1");
        Intent intent = new Intent(this.activity, BgsSelectionActivity.class);
        intent.putStringArrayListExtra("bgPacksToView", this.activity.purchaseList);
        intent.putExtra("fromStore", true);
        if (PlayerSettings.backgroundList.contains("1")) {
            intent.putExtra("buttonString", "set as background");
        } else {
            intent.putExtra("buttonString", "Buy this pack");
        }
        this.activity.startActivity(intent);
    }
}
