/*
 * Holds one tile of a discover section or banner, filled by Gson from the annotated keys: primary
 * and secondary text, a thumbnail URL and a URL for clicks. It travels through a Parcel as four
 * strings, and the public no-argument constructor lets Gson create it empty.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DiscoverSectionItem implements Parcelable {

    @SerializedName("primaryText")
    private String primaryText;
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;
    @SerializedName("secondaryText")
    private String secondaryText;
    @SerializedName("onClickUrl")
    private String onClickUrl;

    public DiscoverSectionItem() {
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getOnClickUrl() {
        return onClickUrl;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Labels primaryText as itemName in the output.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DiscoverSectionItem{");
        sb.append("thumbnailUrl='").append(thumbnailUrl).append('\'');
        sb.append(", itemName='").append(primaryText).append('\'');
        sb.append(", secondaryText='").append(secondaryText).append('\'');
        sb.append(", onClickUrl='").append(onClickUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in the order the Parcel constructor reads them; changing one side
     * alone shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.primaryText);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.secondaryText);
        dest.writeString(this.onClickUrl);
    }

    /**
     * Typed only as the raw Creator; DiscoverSection reads its item lists through it.
     */
    public static final Creator CREATOR = new DiscoverSectionItemCreator();

    protected DiscoverSectionItem(Parcel in) {
        this.primaryText = in.readString();
        this.thumbnailUrl = in.readString();
        this.secondaryText = in.readString();
        this.onClickUrl = in.readString();
    }
}
