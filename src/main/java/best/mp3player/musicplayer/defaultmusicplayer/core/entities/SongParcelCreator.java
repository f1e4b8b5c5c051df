/*
 * Parcelable creator for Song: it rebuilds one Song from a Parcel through Song's Parcel
 * constructor and allocates typed Song arrays of the requested size.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class SongParcelCreator implements Parcelable.Creator<Song> {

    @Override
    public Song createFromParcel(Parcel source) {
        return new Song(source);
    }

    @Override
    public Song[] newArray(int size) {
        return new Song[size];
    }
}
