package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;

/**
 * The share dialog opened by the player's screenshot icon; it is the "share a post" dialog
 * (SharePostHelper), kept in PlayActivity.sharePost.
 */
public class PlayerDialog extends SharePostHelper {

    public PlayerDialog(Activity activity) {
        super(activity);
    }
}
