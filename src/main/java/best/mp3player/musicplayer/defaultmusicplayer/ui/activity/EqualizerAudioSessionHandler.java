/*
 * Handler that delivers the audio session id to EqualizerActivity. A message whose what is 11000
 * has the id read from the bundle key media_player_audio_Session_id, logged, and passed to
 * onAudioSessionIdAvailable. Every other message, including a null one, goes to the base Handler.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class EqualizerAudioSessionHandler extends Handler {
    final EqualizerActivity activity;

    EqualizerAudioSessionHandler(EqualizerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message == null || message.what != 11000) {
            super.handleMessage(message);
            return;
        }

        Bundle bundle = message.getData();
        if (bundle != null) {
            // A bundle without the key yields 0, and that 0 is still logged and passed on.
            int sessionId = bundle.getInt("media_player_audio_Session_id", 0);
            LogHelper.logInfo(EqualizerActivity.logTag, "ServiceMessageHandler.handleMessage() :: Received audio session id from service is : [ " + sessionId + " ]");
            activity.onAudioSessionIdAvailable(sessionId);
        }
    }
}
