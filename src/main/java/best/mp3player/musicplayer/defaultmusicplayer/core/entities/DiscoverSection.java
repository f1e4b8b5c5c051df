/*
 * Holds one discover-screen section as Gson reads it from the keys named in the SerializedName
 * annotations, and as it is passed between components through a Parcel. The shape string sets both
 * the grid width and the row layout. The Parcel write and read must keep the same field order.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverSection implements Parcelable {
  @SerializedName("sectionName")
  private String sectionName;
  @SerializedName("sectionShape")
  private String sectionShape;
  @SerializedName("collectionItems")
  private List<DiscoverSectionItem> collectionItems;
  @SerializedName("itemsToShow")
  private int itemsToShow;
  @SerializedName("itemType")
  private String itemType;

  public DiscoverSection() {}

  /**
   * Returns the live list as a raw List, so callers get no element type and any change they make
   * reaches this section.
   */
  public List getCollectionItems() {
    return collectionItems;
  }

  public int getItemsToShow() {
    return itemsToShow;
  }

  public String getItemType() {
    return itemType;
  }

  /**
   * A null or empty shape gives 4 columns in landscape and 3 in portrait. The match ignores case,
   * and only rectangle differs, with 3 or 2, so "Rectangle" in portrait yields 2. Square, circle
   * and unknown shapes fall back to 4 or 3.
   */
  public int getColumnCount() {
    int columnCount = 0;

    if (TextUtils.isEmpty(sectionShape)) {
      return PiUtil.isLandscape() ? 4 : 3;
    } else {
      switch (sectionShape.toLowerCase()) {
        case "square":
          columnCount = PiUtil.isLandscape() ? 4 : 3;
          break;
        case "rectangle":
          columnCount = PiUtil.isLandscape() ? 3 : 2;
          break;
        case "circle":
          columnCount = PiUtil.isLandscape() ? 4 : 3;
          break;
        default:
          columnCount = PiUtil.isLandscape() ? 4 : 3;
          break;
      }
    }
    return columnCount;
  }

  /**
   * Only "circle", in any letter case, selects the circle row layout; empty, square, rectangle and
   * unknown shapes all use the default row layout.
   */
  public int getLayoutResId() {
    int layoutResId = R.layout.row_section_item;
    if (TextUtils.isEmpty(sectionShape)) {
      return layoutResId;
    } else {
      switch (sectionShape.toLowerCase()) {
        case "square":
          layoutResId = R.layout.row_section_item;
          break;
        case "rectangle":
          layoutResId = R.layout.row_section_item;
          break;
        case "circle":
          layoutResId = R.layout.row_section_item_circle;
          break;
        default:
          layoutResId = R.layout.row_section_item;
          break;
      }
    }

    return layoutResId;
  }

  public String getSectionName() {
    return sectionName;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("DiscoverSectionInfo{");
    sb.append("sectionName='").append(sectionName).append('\'');
    sb.append(", sectionItemShape='").append(sectionShape).append('\'');
    sb.append(", discoverSectionItemList=").append(collectionItems);
    sb.append(", itemsToShow=").append(itemsToShow);
    sb.append(", itemType='").append(itemType).append('\'');
    sb.append('}');
    return sb.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes name, shape, items, count and type in this exact order, and the Parcel constructor
   * reads them back in the same order, so a new field must go at the same spot in both.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.sectionName);
    dest.writeString(this.sectionShape);
    dest.writeTypedList(this.collectionItems);
    dest.writeInt(this.itemsToShow);
    dest.writeString(this.itemType);
  }

  public static final Creator CREATOR = new DiscoverSectionCreator();

  protected DiscoverSection(Parcel in) {
    this.sectionName = in.readString();
    this.sectionShape = in.readString();
    this.collectionItems = in.createTypedArrayList(DiscoverSectionItem.CREATOR);
    this.itemsToShow = in.readInt();
    this.itemType = in.readString();
  }
}
