/*
 * Describes an album on the device by id, name, track count and year, and takes part in the
 * visitor ranking and ItemIds comparison shared with the other media entities.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.EffectVisitor;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.VisitorAcceptor;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.Identifiable;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.ItemIds;

public class LocalAlbum implements VisitorAcceptor, Labeled, Identifiable {
	String name;
	Long albumId;
	int trackCount;
	int year;

	/**
	 * The type argument is accepted but not stored.
	 */
	public LocalAlbum(int type, long albumId, String name, int trackCount, int year)
	{
		this.albumId=albumId;
		this.name=name;
		this.trackCount=trackCount;
		this.year=year;
	}

	@Override
	public String getLabel() {
		return name;
	}

	public Long getAlbumId() {
		return albumId;
	}

	public String getName() {
		return name;
	}

	public int getTrackCount() {
		return trackCount;
	}

	@Override
	public int getRank(EffectVisitor visitor) {
		return visitor.getWeight(this);
	}

	public int getYear() {
		return year;
	}

	/**
	 * Converts the boxed id to text; an album made with the no-argument constructor has a null id,
	 * so this call throws.
	 */
	@Override
	public String getId() {
		return albumId.toString();
	}

	public LocalAlbum(){

	}

	@Override public boolean isSameAs(Identifiable other) {
		return ItemIds.sameId(this, other);
	}
}
