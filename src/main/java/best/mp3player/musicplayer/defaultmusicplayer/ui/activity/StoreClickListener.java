/*
 * Opens BgsSelectionActivity from the store for background pack "5" alone, marking that it came
 * from the store and choosing the button label it shows.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class StoreClickListener implements View.OnClickListener {
    final StoreMainActivity activity;

  StoreClickListener(StoreMainActivity storeMainActivity) {
    activity = storeMainActivity;
  }


      @Override
      public void onClick(View p1){
      // Clearing first makes "5" the only entry sent as bgPacksToView, whatever the list held
      // before.
      activity.purchaseList.clear();
      activity.purchaseList.add("5");

      Intent j = new Intent(activity, BgsSelectionActivity.class);
      j.putStringArrayListExtra("bgPacksToView", activity.purchaseList);
      j.putExtra("fromStore", true);
      // If pack "5" is already in backgroundList, the button offers to set it; otherwise it offers
      // to buy it.
      if(PlayerSettings.backgroundList.contains("5")){
          j.putExtra("buttonString", "set as background");
      }else {
          j.putExtra("buttonString", "Buy this pack");
      }
      activity.startActivity(j);
    }
}
