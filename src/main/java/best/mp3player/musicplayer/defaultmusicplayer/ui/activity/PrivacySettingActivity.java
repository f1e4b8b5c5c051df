/*
 * Shows a privacy settings screen with two toggles, one for sharing analytics logs and one for
 * usage statistics, backed by the static flags PlayerSettings.shareAnalyticLogs and
 * PlayerSettings.isAnalyticsEnabled. onCreate binds the views, loads the stored values through
 * PreferenceStore2 and checks the boxes to match, then applies the theme background, toolbar and
 * fonts. A tap anywhere on either row flips its checkbox, copies the new state into the flag,
 * saves it, logs analytics events and shows a toast asking for a restart. The menu's privacy
 * policy item opens WebViewActivity with a url and a title extra.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SdkUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The activity is itself the click listener for both setting rows, and onClick dispatches on the
 * view id.
 */
public class PrivacySettingActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.outer_bg)
    ImageView outerBg;
    @BindView(R.id.root_layout)
    RelativeLayout mRootLayout;
    /**
     * Bound to the share-analytics-logs row despite its name; taps on it run
     * toggleShareAnalyticsLogs.
     */
    @BindView(R.id.layout_share_analytics_logs)
    LinearLayout mPersonalizeAdsLayout;
    @BindView(R.id.layout_usage_statistics)
    LinearLayout mUsageStatisticsLayout;

    @BindView(R.id.cb_share_analytics_logs)
    AppCompatCheckBox mShareAnalyticsLogsCb;
    @BindView(R.id.cb_usage_stats)
    AppCompatCheckBox mUsageStatsCb;

    @BindView(R.id.tv_share_analytic_logs)
    TextView mShareAnalyticLogsLabel;
    @BindView(R.id.tv_share_analytics_logs_summary)
    TextView mShareAnalyticsLogsSummary;
    @BindView(R.id.tv_usage_statistics_label)
    TextView mUsageStatisticsLabel;
    @BindView(R.id.tv_usage_statistics_summary)
    TextView mUsageStatisticsSummary;

    /**
     * Both typefaces are set in setUpViews and read in applyTextStyles, so setUpViews has to run
     * first.
     */
    private Typeface summaryTypeface;
    private Typeface labelTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        // The window background is cleared; applyThemeBackground then paints either the image view
        // or the root layout instead.
        getWindow().setBackgroundDrawable(null);
        // Must come before setUpViews and the other setup calls, which all use the bound fields.
        ButterKnife.bind(this);

        // The order matters: setUpViews fills the typefaces that applyTextStyles reads, and every
        // step needs ButterKnife.bind to have run.
        setUpViews();
        applyThemeBackground();
        setUpToolbar();
        applyTextStyles();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.privacy_settings_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in setUpToolbar, is handled the same way as the back
            // key.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            case R.id.privacyPolicy: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://policy.example/privacy-policy.html");
                intent.putExtra("title", getString(R.string.privacy_policy));
                startActivity(intent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After finishing, the slide animation replaces the default exit transition.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

    }

    /**
     * Initializes all activity fields
     */
    private void setUpViews() {
        summaryTypeface = TypefaceHelper.getInstance().getLight();
        labelTypeface = TypefaceHelper.getInstance().getRegular();

        mPersonalizeAdsLayout.setOnClickListener(this);
        mUsageStatisticsLayout.setOnClickListener(this);

        // load past usage statistics
        PreferenceStore2.getInstance().loadUsageStatistics();

        // The checkboxes take the flags' values as they stand after the load call above.
        mShareAnalyticsLogsCb.setChecked(PlayerSettings.shareAnalyticLogs);
        mUsageStatsCb.setChecked(PlayerSettings.isAnalyticsEnabled);
    }

    /**
     * log analytics event
     */
    private void logAnalyticsEvent(String eventName) {
        // Sends the same name three ways: as an event, as a group join with " group" appended, and
        // as a usage-statistics entry. For example, "Share AnalyticsLogs ON" joins the group
        // "Share AnalyticsLogs ON group".
        FirebaseAnalyticsLogger.getInstance().logEventName(eventName);
        FirebaseAnalyticsLogger.getInstance().logJoinGroup(eventName + " group");
        FirebaseAnalyticsLogger.getInstance().logUsageStatistics(eventName);
    }

    /**
     * Logs an analytics event for enable/disable usage statistics
     */
    private void logUsageStatisticsEvent() {
        // Reads the checkbox after it has been toggled. Turning statistics on therefore logs the
        // event Usage_Statistics_ON, the group "Usage Statistics ON group" and the entry "Usage
        // Statistics ON".
        String onOrOff = mUsageStatsCb.isChecked() ? "ON" : "OFF";
        FirebaseAnalyticsLogger.getInstance().logEventName("Usage_Statistics_" + onOrOff);
        FirebaseAnalyticsLogger.getInstance().logJoinGroup("Usage Statistics " + onOrOff + " group");
        FirebaseAnalyticsLogger.getInstance().logUsageStatistics("Usage Statistics " + onOrOff);
    }

    /**
     * Sets theme-based background
     */
    private void applyThemeBackground() {
        // theme type 2 draws an image background, type 3 also styles the toolbar
        if (ThemeColors.themeType == 2) {
            // Any theme type other than 2 falls to the else branch and gets a flat color on the
            // root layout.
            outerBg.setImageResource(PlayerSettings.defaultBackgroundId);
            // Black at alpha 0x77 out of 0xFF, roughly 47% opaque, laid over the image background.
            findViewById(R.id.innerWindow).setBackgroundColor(Color.parseColor("#77000000"));
        } else {
            mRootLayout.setBackgroundColor(ThemeColors.backgroundColor);
            if (ThemeColors.themeType == 3) {
                MediaUtils.applyBlackBars(mToolbar, this);
            }
        }
    }

    /**
     * Sets up the toolbar title and the home button.
     */
    private void setUpToolbar() {
        final Typeface semibold = TypefaceHelper.getInstance().getSemibold();

        // The default action bar title is emptied so that only the custom title TextView shows
        // text.
        setTitle("");
        mToolbarTitle.setText(getString(R.string.privacy_settings));
        mToolbarTitle.setTypeface(semibold);
        setSupportActionBar(mToolbar);
        // getSupportActionBar() may return null, and the check avoids a crash when enabling the up
        // arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sets text style for view elements in the activity
     */
    private void applyTextStyles() {
        mShareAnalyticLogsLabel.setTypeface(labelTypeface);
        mUsageStatisticsLabel.setTypeface(labelTypeface);

        mShareAnalyticLogsLabel.setTextColor(ThemeColors.titleTextColor);
        mUsageStatisticsLabel.setTextColor(ThemeColors.titleTextColor);

        mShareAnalyticsLogsSummary.setTypeface(summaryTypeface);
        mUsageStatisticsSummary.setTypeface(summaryTypeface);

        mShareAnalyticsLogsSummary.setTextColor(ThemeColors.summaryTextColor);
        mUsageStatisticsSummary.setTextColor(ThemeColors.summaryTextColor);
    }

    /**
     * Change state of share analytics logs checkbox
     */
    private void toggleShareAnalyticsLogs() {
        // The box is flipped first and then read, so every later step uses the new state.
        mShareAnalyticsLogsCb.setChecked(!mShareAnalyticsLogsCb.isChecked());
        // OFF is logged before the flag becomes false and ON after it becomes true, so either
        // event is logged while PlayerSettings.shareAnalyticLogs is true.
        if (!mShareAnalyticsLogsCb.isChecked()) {
            logAnalyticsEvent("Share AnalyticsLogs OFF");
        }
        PlayerSettings.shareAnalyticLogs = mShareAnalyticsLogsCb.isChecked();

        // The new value is saved before SdkUtil applies the ad and analytics settings.
        PreferenceStore2.getInstance().saveUsageStatistics();
        SdkUtil.applyAdSettings();
        SdkUtil.applyAnalyticsSettings();
        if (mShareAnalyticsLogsCb.isChecked()) {
            logAnalyticsEvent("Share AnalyticsLogs ON");
        }
        Toast.makeText(this, R.string.please_restart_for_changes_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Change state of usage statistics checkbox
     */
    private void toggleUsageStatistics() {
        // Unlike the share toggle, this one logs its event after saving, whichever way the box was
        // flipped.
        mUsageStatsCb.setChecked(!mUsageStatsCb.isChecked());
        PlayerSettings.isAnalyticsEnabled = mUsageStatsCb.isChecked();

        PreferenceStore2.getInstance().saveUsageStatistics();
        logUsageStatisticsEvent();
        Toast.makeText(this, R.string.please_restart_for_changes_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two setting rows are ignored.
        switch (v.getId()) {
            case R.id.layout_share_analytics_logs: {
                toggleShareAnalyticsLogs();
                break;
            }
            case R.id.layout_usage_statistics: {
                toggleUsageStatistics();
                break;
            }
        }
    }
}
