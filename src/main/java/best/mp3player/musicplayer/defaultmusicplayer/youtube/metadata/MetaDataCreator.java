/*
 * Rebuilds YoutubeMetaData objects from a Parcel through their protected Parcel constructor, and
 * allocates typed arrays of them for Android's Parcelable machinery.
 */
package best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata;

import android.os.Parcel;
import android.os.Parcelable;

final class MetaDataCreator implements Parcelable.Creator {
    @Override
    public YoutubeMetaData createFromParcel(Parcel in) {
        return new YoutubeMetaData(in);
    }

    @Override
    public YoutubeMetaData[] newArray(int size) {
        return new YoutubeMetaData[size];
    }
}
