/*
 * Rebuilds DiscoverSectionItem objects from a Parcel through their protected constructor and
 * allocates arrays of them, backing the item's CREATOR field.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class DiscoverSectionItemCreator implements Parcelable.Creator {

  @Override
  public DiscoverSectionItem createFromParcel(Parcel source) {
    return new DiscoverSectionItem(source);
  }

  @Override
  public DiscoverSectionItem[] newArray(int size) {
    return new DiscoverSectionItem[size];
  }
}
