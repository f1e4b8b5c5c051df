/*
 * Handles a successful Volley response for a YouTube playlist. The JSON is parsed into
 * youtubePlaylistInfo on the activity, and a copy of its videos goes to onTracksLoaded. The raw
 * response is then cached under onlinePlaylistUrl with the parsed expiry time. A null response
 * shows the generic error instead.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import com.android.volley.Response;

import org.json.JSONObject;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.JsonUtil;

class SongsUnderPlaylistResponseListener implements Response.Listener {
    final SongsUnderPlaylistActivity activity;

    SongsUnderPlaylistResponseListener(SongsUnderPlaylistActivity songsUnderPlaylistActivity) {
        this.activity = songsUnderPlaylistActivity;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast assumes the request returns a JSONObject; any other type throws
        // ClassCastException.
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject response) {
        LogHelper.logInfo(SongsUnderPlaylistActivity.TAG, "onResponse() :: [" + response + "]");
        if (response != null) {
            this.activity.youtubePlaylistInfo = JsonUtil.parseYoutubePlaylistInfo(String.valueOf(response));
            LogHelper.logInfo(SongsUnderPlaylistActivity.TAG, "onResponse() :: youtubePlaylistInfo : [" + String.valueOf(this.activity.youtubePlaylistInfo) + "]");
            this.activity.onTracksLoaded(this.activity.youtubePlaylistInfo.getVideosCopy());
            // The cache gets the same text that was just parsed, and only after the tracks have
            // been handed to the activity.
            this.activity.youtubePlaylistLoader.writeCache(this.activity.onlinePlaylistUrl, String.valueOf(response), this.activity.youtubePlaylistInfo.getCacheExpiryTime());
        } else {
            this.activity.showGenericError();
        }
    }
}
