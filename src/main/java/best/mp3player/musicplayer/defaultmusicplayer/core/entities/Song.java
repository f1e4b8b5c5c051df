/*
 * Represents one song by its title, artist, album, path, id, duration and size, and serves several
 * interfaces through getters that often read the same field. It can be passed through a Parcel,
 * copied, ranked by a visitor, compared through ItemIds and turned into a lookup key by
 * getDescription.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.EffectVisitor;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.VisitorAcceptor;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.Identifiable;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.ItemIds;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData;

public class Song implements VisitorAcceptor, Labeled, SongMetaData, Parcelable, Identifiable {
	private int type;
	private String title;
	private String artistName;
	private String durationText;
	private String path;
	private String songId;
	private String albumId;
	private String artistId;
	private long duration;
	private long fileSize;
	private String albumName;

	public Song()
	{

	}

	/**
	 * getLabel, getTitle and getSongTitle all return the title field.
	 */
	@Override
	public String getLabel() {
		return title;
	}

	/**
	 * getVideoId, getId and getIdentifier all return songId.
	 */
	@Override
	public String getVideoId() {
		return songId;
	}

	@Override
	public long getDurationMs() {
		return getDuration();
	}

	/**
	 * Returns the artist name, the same field that getArtist reads.
	 */
	@Override
	public String getChannelName() {
		return artistName;
	}

	@Override
	public int getRank(EffectVisitor visitor) {
		return visitor.getPriority(this);
	}

	@Override
	public String getId() {
		return songId;
	}

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Every field is a primitive or a String, so the copy shares nothing that can change under
	 * either object.
	 */
	public Song copy()
	{
		// The constructor takes neither album id nor artist id, so both are copied separately
		// below.
		Song result = new Song(type, songId, title, artistName, durationText, path,
		albumName, duration, fileSize);
		result.setAlbumId(albumId);
		result.setArtistId(artistId);
		return result;
	}


	/**
	 * Uses the same order as DbSongInfo.getSummary and NowPlayingState.getConcatKey, so a stored
	 * record and the current track with equal values give equal keys.
	 */
	public String getDescription()
{
	// The key is built from file size, duration and title, passed in that order.
	String concatKey = ConcatKeyUtil.formConcatKey(getFileSize(), getDuration(), getSongTitle());
	return concatKey;
}

	public long getFileSize() {
		return fileSize;
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getArtist() {
		return artistName;
	}

	public String getArtistId() {
		return artistId;
	}

	public String getDurationText() {
		return durationText;
	}

	public long getDuration() {
		return duration;
	}

	public String getIdentifier() {
		return songId;
	}

	/**
	 * @return title of song
	 */
	public String getSongTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setArtistId(String artistId) {
		this.artistId = artistId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes type last, with albumName just before it, and the Parcel constructor reads in this
	 * same order. Only Song's own fields are written, so the playedAt of a HistorySong is not
	 * carried.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.artistName);
		dest.writeString(this.durationText);
		dest.writeString(this.path);
		dest.writeString(this.songId);
		dest.writeString(this.albumId);
		dest.writeString(this.artistId);
		dest.writeLong(this.duration);
		dest.writeLong(this.fileSize);
		dest.writeString(this.albumName);
		dest.writeInt(this.type);
	}

	public static final Creator CREATOR = new SongParcelCreator();

	/**
	 * Album id and artist id stay null until their setters are called.
	 */
	public Song(int type,
	String songId,
	String title,
	String artistName,
	String durationText,
	String path,
	String albumName,
	long duration,
	long fileSize)
	{
		this.type=type;
		this.title=title;
		this.artistName=artistName;
		this.durationText=durationText;
		this.songId=songId;
		this.path=path;
		this.albumName=albumName;
		this.duration=duration;
		this.fileSize=fileSize;
	}

	/**
	 * Must read the fields in the exact order writeToParcel wrote them, or values land in the
	 * wrong fields.
	 */
	protected Song(Parcel in) {
		this.title = in.readString();
		this.artistName = in.readString();
		this.durationText = in.readString();
		this.path = in.readString();
		this.songId = in.readString();
		this.albumId = in.readString();
		this.artistId = in.readString();
		this.duration = in.readLong();
		this.fileSize = in.readLong();
		this.albumName = in.readString();
		this.type = in.readInt();
	}

	/**
	 * Items are matched here through ItemIds, since the class overrides neither equals nor
	 * hashCode.
	 */
	@Override public boolean isSameAs(Identifiable other) {
		return ItemIds.sameId(this, other);
	}
};
