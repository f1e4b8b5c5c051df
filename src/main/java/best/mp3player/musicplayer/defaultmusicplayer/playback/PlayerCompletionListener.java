/*
 * When a track completes, calls WakeLockManager.acquire with 5000 and marks the player
 * STATE_PLAYBACK_COMPLETE. It then hands the remaining work to the player's handler as a message
 * with what set to 9999, instead of doing it inside the callback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.media.MediaPlayer;
import android.os.Message;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final LocalMediaPlayer player;

	PlayerCompletionListener(LocalMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		WakeLockManager.acquire(5000,player.context);

		player.setMediaPlayerState("STATE_PLAYBACK_COMPLETE");
		Message message = new Message();
		message.what = 9999;

        player.handler.sendMessage(message);
	}
}
