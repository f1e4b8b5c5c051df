/*
 * Mutable result holder filled by UriInfoParser: the resolved file path, the MediaStore song id
 * and whether that id was found.
 */
package best.mp3player.musicplayer.defaultmusicplayer.media;

public class TrackUriInfo {

    /**
     * All fields keep these defaults until set; UriUtil.isInMediaStore reads the flag.
     */
    private boolean mediaStoreContainsSongMetaData = false;
    private String path = null;
    private String songId = null;

    public String getPath() {
        return path;
    }

    public String getSongId() {
        return songId;
    }

    public boolean isMediaStoreContainsSongMetaData() {
        return mediaStoreContainsSongMetaData;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScheme(String scheme) {
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setMediaStoreContainsSongMetaData(boolean mediaStoreContainsSongMetaData) {
        this.mediaStoreContainsSongMetaData = mediaStoreContainsSongMetaData;
    }
}
