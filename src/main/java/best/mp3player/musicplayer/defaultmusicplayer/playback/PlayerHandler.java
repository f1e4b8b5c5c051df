/*
 * Routes messages posted to a looper's queue to the owning session's player, so each action runs
 * on that looper's thread. Each message's what code selects one player call. Some cases first read
 * arguments from the message's data bundle or log the current thread name. Codes with no matching
 * case are ignored.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class PlayerHandler extends Handler {
    /**
     * The session manager whose player field receives every dispatched call; the field is read on
     * each message, so whichever player it holds at that moment is used.
     */
    final MediaSessionManager owner;

    public PlayerHandler(MediaSessionManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 9997: // YouTube player error
                LogHelper.logInfo("MPlayerHandler", "handleMessage() :: YOUTUBE_PLAYER_ON_ERROR. Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
                Bundle errorInfo = msg.getData();
                // The keys "error" and "songIdWhenErrorOccurred" must match what the sender put in
                // the bundle; a missing key yields null, which is passed on unchanged.
                String errorCode = errorInfo.getString("error");
                String failedTrackId = errorInfo.getString("songIdWhenErrorOccurred");
                owner.player.executeOnYoutubeError(errorCode, failedTrackId);
                break;

            case 9999: // media player completion
                LogHelper.logInfo("MPlayerHandler", "handleMessage() :: MEDIAPLAYER_ON_COMPLETION. Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
                owner.player.executeOnTrackCompletion();
                break;

            case 9998: // media player error
                LogHelper.logInfo("MPlayerHandler", "handleMessage() :: MEDIAPLAYER_ON_ERROR. Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
                // The whole data bundle is handed over unread, so the player reads its own keys
                // from it.
                owner.player.executeOnError(msg.getData());
                break;

            case 10000: // skip to next track
                owner.player.playNext();
                break;

            case 10001: // skip to previous track
                owner.player.playPrevious();
                break;

            case 10002: // skip to a position in the queue
                Bundle b = msg.getData();
                // getInt returns 0 when the key is absent, which then skips to position 0.
                int position = b.getInt("songPositionInQueue");
                owner.player.skipToPosition(position);
                break;

            case 10050: // screen locked
                LogHelper.logInfo("MPlayerHandler", "handleMessage() :: SCREEN_LOCKED. Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
                owner.player.handleScreenLocked();
                break;

            case 10003: // update metadata
                LogHelper.logInfo("MPlayerHandler", "handleMessage() :: ACTION_UPDATE_META_DATA. Current Thread :  [ " + Thread.currentThread().getName() + " ] ");
                owner.player.setMediaMetaData();
        }
    }
}
