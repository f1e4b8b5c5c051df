/*
 * Binds the views of a song-list screen into the fields of SongsUnderActivity and clears them
 * again. The constructor looks up each view by id under the given root and assigns it to the
 * activity. The one-time unbind then nulls the same fields, so the activity stops holding views
 * after teardown.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Holds its target only between construction and the first unbind, so a second unbind fails
 * instead of silently doing nothing.
 */
public class SongsUnderActivity_ViewBinding implements Unbinder {
  private SongsUnderActivity target;

  /**
   * Every lookup goes through Butter Knife's required-view helpers, so a missing id or a view of
   * the wrong class makes construction throw; the quoted description names the field in that
   * error.
   */
  public SongsUnderActivity_ViewBinding(SongsUnderActivity target, View source) {
    this.target = target;

    target.mFastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'mFastScroller'", VerticalRecyclerViewFastScroller.class);
    target.mSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'mSectionTitleIndicator'", SectionTitleIndicator.class);
    target.mTrackListInfoText = Utils.findRequiredViewAsType(source, R.id.tv_track_list_info, "field 'mTrackListInfoText'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.anim_toolbar, "field 'mToolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.m_appbarlayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mHorizontalGridView = Utils.findRequiredViewAsType(source, R.id.horizontalGridView, "field 'mHorizontalGridView'", RecyclerView.class);
    target.actionBarImage = Utils.findRequiredViewAsType(source, R.id.header, "field 'actionBarImage'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.songsUnderRecycler, "field 'mRecyclerView'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fabButton, "field 'fab'", FloatingActionButton.class);
    target.outerWindow = Utils.findRequiredViewAsType(source, R.id.songsUnderOuter, "field 'outerWindow'", CoordinatorLayout.class);
    target.sorryMessage = Utils.findRequiredViewAsType(source, R.id.sorryMessage, "field 'sorryMessage'", TextView.class);
    target.songsUnderFull = Utils.findRequiredViewAsType(source, R.id.songs_under_full, "field 'songsUnderFull'", ConstraintLayout.class);
    // This field is looked up untyped, so it stays a plain View and can be any widget in the
    // layout.
    target.mProgressBarView = Utils.findRequiredView(source, R.id.view_progress_bar, "field 'mProgressBarView'");
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so the
    // binding is marked as used even while it releases them.
    SongsUnderActivity target = this.target;
    // Calling unbind a second time reaches this line with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, so the activity keeps no view
    // references after teardown.
    target.mFastScroller = null;
    target.mSectionTitleIndicator = null;
    target.mTrackListInfoText = null;
    target.mToolbar = null;
    target.collapsingToolbar = null;
    target.mAppBarLayout = null;
    target.mHorizontalGridView = null;
    target.actionBarImage = null;
    target.mRecyclerView = null;
    target.fab = null;
    target.outerWindow = null;
    target.sorryMessage = null;
    target.songsUnderFull = null;
    target.mProgressBarView = null;
  }
}
