/*
 * Holds the discover feed as Gson reads it from the keys named in the annotations: banner tiles,
 * sections and a cache expiry time.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeDiscoverInfo {

    @SerializedName("totalSections")
    private int totalSections;
    @SerializedName("banners")
    private List<DiscoverSectionItem> discoverBannerInfoList;
    @SerializedName("sections")
    private List<DiscoverSection> discoverSectionInfoList;

    /**
     * Stays -1 when the JSON lacks the key, because Gson builds the object through the implicit
     * no-argument constructor, which runs this initializer, so -1 marks a missing value.
     */
    @SerializedName("cacheExpiryTime")
    private int cacheExpiryTime = -1;

    public List<DiscoverSectionItem> getBanners() {
        return discoverBannerInfoList;
    }

    public List<DiscoverSection> getSections() {
        return discoverSectionInfoList;
    }

    public int getCacheExpiryTime() {
        return cacheExpiryTime;
    }

    @Override
    public String toString() {
        return "YoutubeDiscoverInfo{" +
                "totalSections=" + totalSections +
                ", discoverBannerInfoList=" + discoverBannerInfoList +
                ", discoverSectionInfoList=" + discoverSectionInfoList +
                ", cacheExpiryTime= " + cacheExpiryTime +
                '}';
    }
}
