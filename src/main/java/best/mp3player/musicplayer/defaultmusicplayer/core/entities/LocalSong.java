/*
 * Describes a song on the device by numeric id, title, artist and track number, ranks it through
 * the visitor's getIndex, and compares it with other items through ItemIds.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.EffectVisitor;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.VisitorAcceptor;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.Identifiable;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.ItemIds;

public class LocalSong implements VisitorAcceptor, Labeled, Identifiable {
	Long numericId;
	String artistName;
	int trackNumber;
	String title;

	public LocalSong()
	{

	}

	@Override
	public String getLabel() {
		return title;
	}

	public Long getNumericId() {
		return numericId;
	}

	public String getTitle() {
		return title;
	}

	public String getArtistName() {
		return artistName;
	}

	@Override
	public int getRank(EffectVisitor visitor) {
		return visitor.getIndex(this);
	}

	/**
	 * String concatenation turns a null id into the text "null" instead of throwing, so a song
	 * built with the no-argument constructor still returns a value.
	 */
	@Override
	public String getId() {
		String result = "" + numericId;
		return result;
	}

	/**
	 * The type and album arguments are not kept.
	 */
	public LocalSong(int type, Long numericId, String title, String artistName, String album, int duration)
	{
		this.title=title;
		this.numericId=numericId;
		this.artistName=artistName;
		this.trackNumber=duration;
	}

	@Override public boolean isSameAs(Identifiable other) {
		return ItemIds.sameId(this, other);
	}

	public int getTrackNumber() {
		return trackNumber;
	}
}
