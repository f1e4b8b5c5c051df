/*
 * Waits for one layout pass of a view and then asks the album-art fragment to load art for its
 * current trackId.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

class LayoutChangeRetryListener implements View.OnLayoutChangeListener {
    final PlayAlbumArtFragment owner;

    LayoutChangeRetryListener(PlayAlbumArtFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // Removing itself first makes the listener fire only once, so further layout changes
            // do not reload the art.
            v.removeOnLayoutChangeListener(this);
            owner.loadAlbumArt(owner.trackId);

        } catch (Exception e) {
            e.printStackTrace();
            // OutOfMemoryError is not an Exception, so it needs its own catch below; without it,
            // an image load running out of memory would escape this callback.
            CrashReporterHolder.crashReporter.logException(e);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            CrashReporterHolder.crashReporter.logException(e);
        }
    }
}
