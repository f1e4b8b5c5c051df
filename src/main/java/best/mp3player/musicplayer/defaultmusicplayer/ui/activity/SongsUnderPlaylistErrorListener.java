package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import com.android.volley.VolleyError;
import com.android.volley.v;

class SongsUnderPlaylistErrorListener implements v {
    final SongsUnderPlaylistActivity activity;

    SongsUnderPlaylistErrorListener(SongsUnderPlaylistActivity songsUnderPlaylistActivity) {
        this.activity = songsUnderPlaylistActivity;
    }

    @Override
    public void a(VolleyError volleyError) {
        // Logs, shows the same generic error as a null response, then sends the exception to the
        // crash reporter.
        LogHelper.logError(SongsUnderPlaylistActivity.logTag, "onErrorResponse: error : " + volleyError);
        this.activity.showGenericError();
        CrashReporterHolder.reporter.logException(volleyError);
    }
}
