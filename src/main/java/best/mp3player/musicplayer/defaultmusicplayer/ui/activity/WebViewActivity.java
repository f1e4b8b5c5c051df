/*
 * Shows one web page inside a themed activity with a toolbar. The caller passes "url" and "title"
 * extras: the title picks the toolbar text (privacy policy or terms) and is logged as an analytics
 * event, and the URL is loaded with JavaScript enabled. When either extra is missing the activity
 * calls finish().
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;

public class WebViewActivity extends ThemedActivity {
    ProgressBar progressBar;
    private Activity activity;
    private TextView toolbarTitle;
    private RelativeLayout contentLayout;
    private WebView webView;
    private Toolbar toolbar;

    protected void loadUrl(String url) {
        // The page and progress clients get this activity as a reference; progress reporting goes
        // through WebProgressClient.
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        this.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, which is why this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_anywhere_instruction);
        getWindow().setBackgroundDrawable(null);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setTitle("");

        setSupportActionBar(toolbar);
        // The toolbar shows "Privacy Policy" only when the title equals the privacy_policy string;
        // any other title gets "Terms And Condition".
        if (getIntent().getStringExtra("title").equals(getString(R.string.privacy_policy))) {
            toolbarTitle.setText("Privacy Policy");
        } else {
            toolbarTitle.setText("Terms And Condition");
        }

        // Sets the opening slide animation; onBackPressed uses the reverse pair for closing.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);


        getApplicationContext();
        activity = this;
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("title") != null) {

            String str = getIntent().getExtras().getString("title");


            FirebaseAnalyticsLogger.getInstance().logEventName(str);
        } else {
            finish();
        }
        contentLayout = (RelativeLayout) findViewById(R.id.rl);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("url") != null) {
            loadUrl(getIntent().getExtras().getString("url"));

        } else {
            finish();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like Back; every other item also returns true, so they are consumed without
        // any action.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }
}
