/*
 * Handles a string result for the playlist songs screen. Non-empty text is parsed as playlist
 * info, stored on the activity, and its copied video list is passed to onTracksLoaded. Empty or
 * null text makes the activity call loadYoutubePlaylist instead.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.JsonUtil;
import best.mp3player.musicplayer.defaultmusicplayer.discover.StringCallback;

class SongsSearchCallback implements StringCallback {
    final SongsUnderPlaylistActivity songsActivity;

    SongsSearchCallback(SongsUnderPlaylistActivity songsUnderPlaylistActivity) {
        this.songsActivity = songsUnderPlaylistActivity;
    }

    @Override
    public void onResult(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.songsActivity.youtubePlaylistInfo = JsonUtil.parseYoutubePlaylistInfo(str);
            this.songsActivity.onTracksLoaded(this.songsActivity.youtubePlaylistInfo.getVideosCopy());
            return;
        }
        this.songsActivity.loadYoutubePlaylist();
    }
}
