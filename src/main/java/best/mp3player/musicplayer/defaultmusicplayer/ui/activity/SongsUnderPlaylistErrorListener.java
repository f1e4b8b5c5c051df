/*
 * Handles a failed Volley request on the playlist screen: it logs the error, shows the activity's
 * generic error and passes the VolleyError to the shared crash reporter.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class SongsUnderPlaylistErrorListener implements Response.ErrorListener {
    final SongsUnderPlaylistActivity activity;

    SongsUnderPlaylistErrorListener(SongsUnderPlaylistActivity songsUnderPlaylistActivity) {
        this.activity = songsUnderPlaylistActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogHelper.logError(SongsUnderPlaylistActivity.TAG, "onErrorResponse: error : " + volleyError);
        this.activity.showGenericError();
        // Reported after the user has been shown the error.
        CrashReporterHolder.reporter.logException(volleyError);
    }
}
