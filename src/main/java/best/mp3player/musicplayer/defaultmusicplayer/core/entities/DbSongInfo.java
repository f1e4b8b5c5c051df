/*
 * Carries one song's stored attributes as a mutable bean that callers fill through setters and
 * read through getters, and nothing here checks or normalizes the values. The favorite, audiobook
 * and podcast flags are ints, and getSummary derives a lookup key from file size, duration and
 * name through ConcatKeyUtil.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil;

public class DbSongInfo {
    private long songId;
    private String songName;
    private String artistName;
    private String albumName;
    private long count;
    private long timestamp;
    private String preset;
    private long fileSize;
    private long durationInMs;
    /**
     * Playback location as an int; no unit or range is enforced here.
     */
    private int lastPlayedLoc;
    /**
     * Starts at 0 explicitly, the same value the int default gives; the other int flags also read
     * 0 until their setter is called.
     */
    private int isFavorite = 0;
    private String audioSource;
    private String youtubeId;

    private String channelName;

    /**
     * Kept as an int rather than a boolean, and the isAudioBook getter returns that raw int, not a
     * boolean.
     */
    private int isAudioBook;

    private int isPodcast;

    /**
     * Deprecated together with its getter; the id still appears in toString.
     */
    @Deprecated
    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }


    public String getAlbumName() {
        return albumName;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Passes file size, duration in milliseconds and song name in the same order that
     * Song.getDescription and NowPlayingState.getConcatKey use, so equal values on each side give
     * the same key; before any setter runs it receives 0, 0 and null.
     */
    public String getSummary(){
        String concatKey = ConcatKeyUtil.formConcatKey(getFileSize(), getDurationInMs(), getSongName());
        return concatKey;
    }

    public long getCount() {
        return count;
    }

    public long getDurationInMs() {
        return durationInMs;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int isAudioBook() {
        return isAudioBook;
    }

    public int isPodcast() {
        return isPodcast;
    }

    public int getLastPlayedLoc() {
        return lastPlayedLoc;
    }

    @Deprecated
    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public int isFavorite() {
        return isFavorite;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setDurationInMs(long durationInMs) {
        this.durationInMs = durationInMs;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setAudioBook(int audioBook) {
        isAudioBook = audioBook;
    }

    public void setFavorite(int favorite) {
        isFavorite = favorite;
    }

    public void setPodcast(int podcast) {
        isPodcast = podcast;
    }

    public void setLastPlayedLoc(int lastPlayedLoc) {
        this.lastPlayedLoc = lastPlayedLoc;
    }

    /**
     * Prints every field, including artistName and preset, which have no getter here, so this is
     * the only method that exposes them.
     */
    @Override
    public String toString() {
        return "DBSongInfo{" +
                "songId=" + songId +
                ", songName='" + songName + '\'' +
                ", artistName='" + artistName + '\'' +
                ", albumName='" + albumName + '\'' +
                ", count=" + count +
                ", timestamp=" + timestamp +
                ", preset='" + preset + '\'' +
                ", fileSize=" + fileSize +
                ", durationInMs=" + durationInMs +
                ", lastPlayedLoc=" + lastPlayedLoc +
                ", isFavorite=" + isFavorite +
                ", audioSource=" + audioSource +
                ", youtubeID=" + youtubeId +
                ", channelName=" + channelName +
                ", isAudioBook=" + isAudioBook +
                ", isPodcast=" + isPodcast +
                '}';
    }
}
