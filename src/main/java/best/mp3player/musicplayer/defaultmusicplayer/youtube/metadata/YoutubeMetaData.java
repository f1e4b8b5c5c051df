/*
 * Holds one song's metadata, which Gson can fill from JSON using the keys in the SerializedName
 * annotations; the constructors, setters or a Parcel can fill it too. It serves as SongMetaData,
 * and as AdIdProvider by handing out playlistSongId, which only the setter or a Parcel fills.
 * Writing to and reading from a Parcel must use the same field order. MetaDataCreator, exposed as
 * CREATOR, calls the Parcel constructor.
 */
package best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import best.mp3player.musicplayer.defaultmusicplayer.ads.AdIdProvider;

public class YoutubeMetaData implements AdIdProvider, Parcelable, SongMetaData {

    @SerializedName("videoID")
    private String videoId;
    @SerializedName("title")
    private String title;
    @SerializedName("author")
    private String channelName;
    @SerializedName("durationMs")
    private long durationMs;
    @SerializedName("viewsCount")
    private String viewsCount;
    /**
     * Has no annotation, so Gson maps it by its field name; the five-argument constructor leaves
     * it null.
     */
    private String playlistSongId;

    public YoutubeMetaData() {
    }

    /**
     * Returns the same field as getChannelName.
     */
    public String getAuthor() {
        return channelName;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public long getDurationMs() {
        return durationMs;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public String getAdId() {
        return playlistSongId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setPlaylistSongId(String playlistSongId) {
        this.playlistSongId = playlistSongId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Labels videoId as songID and durationMs as durationInMS in the output.
        return "YoutubeMetaData{" +
                "songID='" + videoId + '\'' +
                ", title='" + title + '\'' +
                ", channelName='" + channelName + '\'' +
                ", durationInMS=" + durationMs +
                ", views='" + viewsCount + '\'' +
                ", playlistSongId='" + playlistSongId + '\'' +
                '}';
    }

    /**
     * durationInMS is an int widened to long, so inputs cap at Integer.MAX_VALUE ms, about 24.8
     * days; playlistSongId stays null.
     */
    public YoutubeMetaData(String songID, String title, String channelName, int durationInMS, String views) {
        this.videoId = songID;
        this.title = title;
        this.channelName = channelName;
        this.durationMs = durationInMS;
        this.viewsCount = views;
    }

    /**
     * Android finds this static field by name when unparceling; as a raw Creator, its results are
     * typed Object unless cast.
     */
    public static final Creator CREATOR = new MetaDataCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one without the other
     * shifts every later field.
     */
    protected YoutubeMetaData(Parcel in) {
        this.videoId = in.readString();
        this.title = in.readString();
        this.channelName = in.readString();
        this.durationMs = in.readLong();
        this.viewsCount = in.readString();
        this.playlistSongId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, meaning the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.channelName);
        dest.writeLong(this.durationMs);
        dest.writeString(this.viewsCount);
        dest.writeString(this.playlistSongId);
    }
}
