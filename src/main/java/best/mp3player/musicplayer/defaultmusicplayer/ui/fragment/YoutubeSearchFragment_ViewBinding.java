/*
 * Looks up the search fragment's five views by id in the source layout and stores them in its
 * fields. The web view, progress text and view stub are checked against their types. The two plain
 * View fields use findRequiredView with no type.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;

public class YoutubeSearchFragment_ViewBinding implements Unbinder {
    public YoutubeSearchFragment_ViewBinding(YoutubeSearchFragment target, View source) {
        target.youtubeSearchWebView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.youtube_search_webview, "field 'youtubeSearchWebView'", WebView.class);
        target.mProgressBarView = butterknife.internal.Utils.findRequiredView(source, R.id.view_progress_bar, "field 'mProgressBarView'");
        target.mProgressText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_progress_bar, "field 'mProgressText'", TextView.class);
        target.mErrorCaseViewStub = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mErrorCaseViewStub'", ViewStub.class);
        target.ytSearchTooltipHelper = butterknife.internal.Utils.findRequiredView(source, R.id.yt_search_tooltip_helper, "field 'ytSearchTooltipHelper'");
    }

    /**
     * Clears nothing: the fields still refer to their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
