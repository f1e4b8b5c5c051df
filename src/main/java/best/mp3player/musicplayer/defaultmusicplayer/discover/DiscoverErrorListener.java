/*
 * Handles a failed Discover page request. It logs the Volley error and reports it, then on the
 * main thread tells any waiting caller that no page is coming and resets the loader's loading
 * flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

class DiscoverErrorListener implements Response.ErrorListener {
    final DiscoverPageLoader loader;

    DiscoverErrorListener(DiscoverPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogHelper.logInfo(DiscoverPageLoader.TAG, "startPreLoadingDiscoverPageJson() :: OnErrorResponse() :: [" + error + "]");

        //========= CRASH REPORT START EXECUTION ============================//
        CrashReporterHolder.reporter.reportError(error);

        // The state changes run on the main thread, as in DiscoverResponseListener and in load's
        // callback, so pendingRequest is only set, read and cleared on one thread.
        loader.postToMain(() -> {
            if (loader.pendingRequest != null) {
                loader.pendingRequest.onAdClosed();
                loader.clearPending();
            }
            loader.loading = false;
        });
    }
}
