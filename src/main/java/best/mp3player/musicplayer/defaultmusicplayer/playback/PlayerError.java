/*
 * Captures one media player error code pair with the time it was recorded, for diagnostic logging.
 * The constructor flags the error as app not in use when the code is server-died, the extra is 0
 * and playback is not active. toDiagnosticString reports how long ago the error happened and
 * appends that flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.media.MediaPlayer;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

public class PlayerError {

    private int errorCode;
    private int errorExtra;
    private long timestamp;
    private boolean appInUse;

    public PlayerError(int errorCode, int errorExtra) {
        this.appInUse = true;
        this.timestamp = System.currentTimeMillis();
        this.errorCode = errorCode;
        this.errorExtra = errorExtra;

        if (errorCode == MediaPlayer.MEDIA_ERROR_SERVER_DIED && errorExtra == 0 && !PlayHelperFunctions.playing) {
            appInUse = false;
        }
    }

    public String describe() {
        return "Error ( " + errorCode + "," + errorExtra + " )";
    }

    public String toDiagnosticString() {
        long howLongAgo = System.currentTimeMillis() - timestamp;
        return describe() + "  ::  [ " + MediaUtils.formatDuration(howLongAgo) + " ] ago  " + (!appInUse ? ", APP_NOT_IN_USE " : "");
    }
}
