/*
 * WebView client that shows the web activity's progress bar whenever a page load starts; a
 * finished page does nothing here.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

  final WebViewActivity webViewActivity;

  WebPageClient(WebViewActivity webViewActivity) {
    this.webViewActivity = webViewActivity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // WebProgressClient hides the bar again once progress reaches 100.
    webViewActivity.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPageFinished(WebView view, String url) {}
}
