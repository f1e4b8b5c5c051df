/*
 * Declares only five view fields for a web-based search screen, each annotated with its layout id;
 * this class adds no lifecycle or behavior code.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.BindView;

public class YoutubeSearchFragment extends androidx.fragment.app.Fragment {
    @BindView(R.id.youtube_search_webview)
    WebView youtubeSearchWebView;
    @BindView(R.id.view_progress_bar)
    View mProgressBarView;
    @BindView(R.id.tv_progress_bar)
    TextView mProgressText;
    @BindView(R.id.stub_error)
    ViewStub mErrorCaseViewStub;
    @BindView(R.id.yt_search_tooltip_helper)
    View ytSearchTooltipHelper;
}
