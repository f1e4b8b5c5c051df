/*
 * Runs playback commands on the given looper by turning message codes into calls on the playback
 * manager, so they can be posted from any thread. Codes 21 and 22 drive volume fades that repost
 * themselves every 10 ms until they reach their limit.
 */
package best.mp3player.musicplayer.defaultmusicplayer.floating;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PlaybackHandler extends Handler {
    private PlaybackManager playback;
    /**
     * Current fade level, shared by both fades. It starts at full volume.
     */
    private float volume = 1.0F;

    public PlaybackHandler(Looper looper, PlaybackManager playback) {
        super(looper);
        this.playback = playback;
    }

    /**
     * Lowers the volume by 0.05 per step and stops at 0.2. From 1.0 that takes about 16 steps, the
     * last one clamping to 0.2.
     */
    private void fadeOut() {
        volume -= 0.05F;
        if (volume > 0.2F) {
            sendEmptyMessageDelayed(22, 10);
        } else {
            volume = 0.2F;
        }
        playback.setVolume(volume);
    }

    /**
     * Raises the volume by 0.01 per step, so going from 0.2 back to 1.0 takes about 80 steps of 10
     * ms.
     */
    private void fadeIn() {
        volume += 0.01F;
        if (volume < 1.0F) {
            sendEmptyMessageDelayed(21, 10);
        } else {
            volume = 1.0F;
        }
        playback.setVolume(volume);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                this.playback.open((Uri) msg.obj);
                return;
            // Play sets full volume first, so playback that starts after a duck or a fade is not
            // left quiet.
            case 11:
                this.playback.setVolume(1.0f);
                this.playback.play();
                return;
            case 12:
                this.playback.pause();
                return;
            case 13:
                this.playback.stop();
                return;
            case 14:
                this.playback.seekTo(msg.arg1);
                return;
            case 15:
                this.playback.release();
                return;
            case 21:
                fadeIn();
                return;
            case 22:
                fadeOut();
                return;
            case 28:
                this.playback.togglePlayPause();
                return;
            default:
                return;
        }
    }
}
