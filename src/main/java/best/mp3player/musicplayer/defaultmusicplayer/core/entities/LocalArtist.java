/*
 * Describes an artist on the device by numeric id and name, ranks it through the visitor's
 * getOrder, and compares it with other items through ItemIds.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.EffectVisitor;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.VisitorAcceptor;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.Identifiable;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.ItemIds;

public class LocalArtist implements VisitorAcceptor, Labeled, Identifiable {
	private String name;
	private Long numericId;

	/**
	 * The type argument is not stored.
	 */
	public LocalArtist(int type, Long numericId, String name)
	{
		this.numericId=numericId;
		this.name=name;
	}

	@Override
	public String getLabel() {
		return name;
	}

	public Long getNumericId() {
		return numericId;
	}

	public String getName() {
		return name;
	}

	@Override
	public int getRank(EffectVisitor visitor) {
		return visitor.getOrder(this);
	}

	/**
	 * A null numericId makes this throw a NullPointerException instead of returning text.
	 */
	@Override
	public String getId() {
		return numericId.toString();
	}

	@Override public boolean isSameAs(Identifiable other) {
		return ItemIds.sameId(this, other);
	}
}
