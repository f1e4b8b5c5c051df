/*
 * Binds the privacy settings screen. The constructor finds twelve views in the source view by id
 * and assigns them to PrivacySettingActivity's fields; if a view is missing or of the wrong type,
 * it fails with a message naming that field. unbind() nulls the same twelve fields and rejects any
 * further call. No listeners are set here, since the activity wires its own clicks in setUpViews.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); once it is null the binding counts as cleared.
   */
  private PrivacySettingActivity target;

  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.outerBg = Utils.findRequiredViewAsType(source, R.id.outer_bg, "field 'outerBg'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    // The share-analytics-logs row is stored in mPersonalizeAdsLayout, so the field name and the
    // view id differ.
    target.mPersonalizeAdsLayout = Utils.findRequiredViewAsType(source, R.id.layout_share_analytics_logs, "field 'mPersonalizeAdsLayout'", LinearLayout.class);
    target.mUsageStatisticsLayout = Utils.findRequiredViewAsType(source, R.id.layout_usage_statistics, "field 'mUsageStatisticsLayout'", LinearLayout.class);
    target.mShareAnalyticsLogsCb = Utils.findRequiredViewAsType(source, R.id.cb_share_analytics_logs, "field 'mShareAnalyticsLogsCb'", AppCompatCheckBox.class);
    target.mUsageStatsCb = Utils.findRequiredViewAsType(source, R.id.cb_usage_stats, "field 'mUsageStatsCb'", AppCompatCheckBox.class);
    target.mShareAnalyticLogsLabel = Utils.findRequiredViewAsType(source, R.id.tv_share_analytic_logs, "field 'mShareAnalyticLogsLabel'", TextView.class);
    target.mShareAnalyticsLogsSummary = Utils.findRequiredViewAsType(source, R.id.tv_share_analytics_logs_summary, "field 'mShareAnalyticsLogsSummary'", TextView.class);
    target.mUsageStatisticsLabel = Utils.findRequiredViewAsType(source, R.id.tv_usage_statistics_label, "field 'mUsageStatisticsLabel'", TextView.class);
    target.mUsageStatisticsSummary = Utils.findRequiredViewAsType(source, R.id.tv_usage_statistics_summary, "field 'mUsageStatisticsSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacySettingActivity target = this.target;
    // A second unbind() call throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled the activity no longer holds references to any of its views.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.outerBg = null;
    target.mRootLayout = null;
    target.mPersonalizeAdsLayout = null;
    target.mUsageStatisticsLayout = null;
    target.mShareAnalyticsLogsCb = null;
    target.mUsageStatsCb = null;
    target.mShareAnalyticLogsLabel = null;
    target.mShareAnalyticsLogsSummary = null;
    target.mUsageStatisticsLabel = null;
    target.mUsageStatisticsSummary = null;
  }
}
