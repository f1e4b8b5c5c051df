/*
 * Holds a playlist as Gson reads it: name, image URL, size, a list of video metadata and a cache
 * expiry time.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YoutubePlaylistInfo {
    @SerializedName("playlistName")
    private String playlistName;
    @SerializedName("playlistImageUrl")
    private String playlistImageUrl;
    @SerializedName("playlistSize")
    private int playlistSize;
    @SerializedName("playlistVideosList")
    private List<YoutubeMetaData> playlistVideosList;

    /**
     * Stays -1 when the key is absent from the JSON, because Gson keeps the value set when the
     * no-argument constructor runs.
     */
    @SerializedName("cacheExpiryTime")
    private int cacheExpiryTime = -1;

    public int getCacheExpiryTime() {
        return cacheExpiryTime;
    }


    public String getPlaylistImageUrl() {
        return playlistImageUrl;
    }

    /**
     * Always returns a new list. It is empty when the videos list is null or empty; otherwise it
     * is a shallow copy holding the same YoutubeMetaData objects, so editing the list leaves the
     * playlist unchanged.
     */
    public List getVideosCopy() {
        List playlistSongInfoList = new ArrayList();
        if (this.playlistVideosList == null || playlistVideosList.isEmpty()) {
            return playlistSongInfoList;
        }
        playlistSongInfoList.addAll(this.playlistVideosList);
        return playlistSongInfoList;
    }

    /**
     * Returns the field itself, which may be null, unlike getVideosCopy.
     */
    public List getVideoList() {
        return playlistVideosList;
    }

    @Override
    public String toString() {
        return "YoutubePlaylistInfo{" +
                "playlistName='" + playlistName + '\'' +
                ", playlistImageUrl='" + playlistImageUrl + '\'' +
                ", playlistSize=" + playlistSize +
                ", youtubeMetaDataList=" + playlistVideosList +
                ", cacheExpiryTime=" + cacheExpiryTime +
                '}';
    }
}
