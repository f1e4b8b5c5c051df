/*
 * Rebuilds DiscoverSection objects from a Parcel through its protected constructor and allocates
 * arrays of them, serving as the section's CREATOR.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class DiscoverSectionCreator implements Parcelable.Creator {

  @Override
  public DiscoverSection createFromParcel(Parcel source) {
    return new DiscoverSection(source);
  }

  @Override
  public DiscoverSection[] newArray(int size) {
    return new DiscoverSection[size];
  }
}
