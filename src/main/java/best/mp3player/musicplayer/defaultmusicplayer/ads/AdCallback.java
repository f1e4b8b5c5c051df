/*
 * Callback for an ad that is ready with its discover info, and for an ad being closed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.YoutubeDiscoverInfo;

public interface AdCallback {
    void onAdReady(YoutubeDiscoverInfo youtubeDiscoverInfo);

    public void onAdClosed();
}
