/*
 * Chrome client that copies page load progress, from 0 to 100, into the web activity's progress
 * bar and hides the bar when loading completes.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

  final WebViewActivity webViewActivity;

  WebProgressClient(WebViewActivity webViewActivity) {
    this.webViewActivity = webViewActivity;
  }

  @Override
  public void onProgressChanged(WebView view, int progress) {
    webViewActivity.progressBar.setProgress(progress);

    // Hide the progress bar once the page is fully loaded
    if (progress == 100) {
      // Only an exact 100 hides the bar. GONE also frees its layout space until WebPageClient
      // makes it visible again on the next page start.
      webViewActivity.progressBar.setVisibility(View.GONE);
    }
  }
}
