/*
 * Routes each MediaPlayer error either back to the framework or to the player's handler. Every
 * error first logs diagnostics and sets STATE_ERROR. Unrecoverable errors then return false;
 * recoverable ones are bundled with what, extra, the failing path and the playing flag, and posted
 * as message 9998.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

/**
 * Handle MediaPlayer's onError() event.
 */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final LocalMediaPlayer player;
    final String path;

    PlayerErrorListener(LocalMediaPlayer player,String path) {
        this.player = player;
        this.path = path;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogHelper.logError(LocalMediaPlayer.TAG,"OnError() :: MediaPlayer state when the error occurred : [ " + player.getMediaPlayerState() + " ] ");
        ErrorTracker.getInstance().printErrorDiagnostics("onError");
        player.setMediaPlayerState("STATE_ERROR");

        if (!player.isRecoverableError(what, extra)) {

            LogHelper.logError(LocalMediaPlayer.TAG,
                    "OnError() :: Error ( " + what + "," + extra + " ) .Not handling the error . Giving the control back to MediaPlayer Framework ");
            // Returning false marks the error as unhandled, and MediaPlayer then calls its
            // OnCompletionListener.
            return false;
        }


        // Errors the player marks as ignorable skip the wake lock but are still posted to the
        // handler.
        if (!player.shouldIgnoreError(what, extra)) {
            WakeLockManager.acquire(5000, player.context);
        }


        Bundle bundle = new Bundle();
        bundle.putInt("what", what);
        bundle.putInt("extra", extra);
        bundle.putString("path", path);
        bundle.putBoolean("wasMPPlaying", player.isPlaying());

        Message message =  new Message();
        message.setData(bundle);
        message.what = 9998;

        player.handler.sendMessage(message );

        return true;
    }


}
