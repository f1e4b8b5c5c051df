/*
 * Turns the global now-playing state and the playback queue into a MediaMetadataCompat for the
 * media session. One builder is created up front and reused on each buildMetadata call, and each
 * call rewrites every key it sets. clear drops the builder, after which buildMetadata returns null
 * without building anything.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

public class MetadataBuilder {

    private MediaMetadataCompat.Builder builder = null;

    public MetadataBuilder() {
        builder = new MediaMetadataCompat.Builder();
    }

    public MediaMetadataCompat buildMetadata() {
        MediaMetadataCompat metadata = null;
        if (builder == null) {
            return metadata;
        }

        try {
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, NowPlayingState.getSongId());
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, NowPlayingState.getArtistName());
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, NowPlayingState.getAlbumName());
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, NowPlayingState.getTrackTitle());
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, NowPlayingState.getDuration());
            builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, PlaybackQueue.getInstance().getPosition());
            builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, PlaybackQueue.getInstance().getSongs().size());

            // Art is scaled to 400 by 400 only when the full lock-screen art setting is on and art
            // exists. Otherwise the key is set to null, so art from an earlier track does not
            // linger in the reused builder.
            if (PlayerSettings.fullLockScreenAlbumArt && NowPlayingState.getAlbumArt() != null) {
                Bitmap resizeBitmap = MediaUtils.getResizedBitmap(NowPlayingState.getAlbumArt(), 400, 400);
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resizeBitmap);
            } else {
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);
            }

            metadata = builder.build();

        } catch (NullPointerException e) {
            // A null from any of the state or queue lookups ends up here; the failure is reported
            // and null is returned, so callers must handle a null result.
            CrashReporterHolder.reporter.report(new PiException("buildMetaDataObj():: Encounteted null pointer exception while building media meta data object", e));
        }

        return metadata;
    }

    public void clear() {
        builder = null;
    }
}
