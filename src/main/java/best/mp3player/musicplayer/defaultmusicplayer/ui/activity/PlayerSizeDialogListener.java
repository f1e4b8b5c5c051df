/*
 * Applies the size picked in the player-size dialog. Index 1 stores size 1 (medium) and index 2
 * stores size 2 (large); any other index falls to default and stores 0 (small). A new size updates
 * the settings label, pauses YouTube playback and sends the size name to AnalyticsTracker. Picking
 * the size already set does nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.SizeCategory;

class PlayerSizeDialogListener implements DialogInterface.OnClickListener {
    final PlayerSizeClickListener owner;

    PlayerSizeDialogListener(PlayerSizeClickListener playerSizeClickListener) {
        this.owner = playerSizeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            // default catches index 0 and any index other than 1 or 2; for example, a fourth item
            // at index 3 would also select small.
            default:
                if (SizeCategory.size != 0) {
                    SizeCategory.size = 0;
                    this.owner.activity.ytPlayerSizeText.setText(R.string.yt_player_size_small);
                    // Playback is paused only after the new size and label are in place, and only
                    // when the size really changed.
                    YoutubeUtil.pausePlayback();
                    AnalyticsTracker.getInstance().setYoutubeWindowSize(this.owner.activity.getString(R.string.yt_player_size_small));
                    return;
                }
                return;
            case 1:
                if (SizeCategory.size != 1) {
                    SizeCategory.size = 1;
                    this.owner.activity.ytPlayerSizeText.setText(R.string.yt_player_size_medium);
                    YoutubeUtil.pausePlayback();
                    AnalyticsTracker.getInstance().setYoutubeWindowSize(this.owner.activity.getString(R.string.yt_player_size_medium));
                    return;
                }
                return;
            case 2:
                if (SizeCategory.size != 2) {
                    SizeCategory.size = 2;
                    this.owner.activity.ytPlayerSizeText.setText(R.string.yt_player_size_large);
                    YoutubeUtil.pausePlayback();
                    AnalyticsTracker.getInstance().setYoutubeWindowSize(this.owner.activity.getString(R.string.yt_player_size_large));
                    return;
                }
                return;
        }
    }
}
