/*
 * ButterKnife binder for MultiSourceSearchActivity. The constructor finds each view by id inside
 * the given root and assigns it to the matching activity field; Utils.findRequiredViewAsType fails
 * when a view is missing or has the wrong type. unbind sets those fields to null and clears the
 * target.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MultiSourceSearchActivity_ViewBinding implements Unbinder {
    private MultiSourceSearchActivity target;

    /**
     * Each lookup names its field in the error message, so a failure shows which binding broke.
     */
    public MultiSourceSearchActivity_ViewBinding(MultiSourceSearchActivity multiSourceSearchActivity, View view) {
        this.target = multiSourceSearchActivity;
        multiSourceSearchActivity.outerLayout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.outer_window, "field 'outerLayout'", RelativeLayout.class);
        multiSourceSearchActivity.mToolbar = (Toolbar) Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        multiSourceSearchActivity.outerBg = (ImageView) Utils.findRequiredViewAsType(view, R.id.outer_bg, "field 'outerBg'", ImageView.class);
        multiSourceSearchActivity.autoCompleteTextView = (AutoCompleteTextView) Utils.findRequiredViewAsType(view, R.id.autoCompleteTextView3, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
        multiSourceSearchActivity.multiSearchViewPager = (ViewPager) Utils.findRequiredViewAsType(view, R.id.multi_search_view_pager, "field 'multiSearchViewPager'", ViewPager.class);
        multiSourceSearchActivity.trySearchTv = (TextView) Utils.findRequiredViewAsType(view, R.id.try_search_tv, "field 'trySearchTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiSourceSearchActivity multiSourceSearchActivity = this.target;
        // A second unbind finds the target already null and throws, so bindings can be cleared
        // only once.
        if (multiSourceSearchActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        multiSourceSearchActivity.outerLayout = null;
        multiSourceSearchActivity.mToolbar = null;
        multiSourceSearchActivity.outerBg = null;
        multiSourceSearchActivity.autoCompleteTextView = null;
        multiSourceSearchActivity.multiSearchViewPager = null;
        multiSourceSearchActivity.trySearchTv = null;
    }
}
