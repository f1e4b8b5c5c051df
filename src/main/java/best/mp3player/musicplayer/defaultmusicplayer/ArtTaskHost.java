package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * State of one ringtone save in RingdroidEditActivity, shared with the tasks its save thread posts
 * back to the activity's handler: NoUniqueFilenameTask (no free file name) and TrackInsertTask
 * (file written, add it to the media store with this title and length).
 */
class ArtTaskHost {
    final RingdroidEditActivity owner;
    final String title;
    final int length;

    ArtTaskHost(RingdroidEditActivity owner, String title, int length) {
        this.owner = owner;
        this.title = title;
        this.length = length;
    }
}
