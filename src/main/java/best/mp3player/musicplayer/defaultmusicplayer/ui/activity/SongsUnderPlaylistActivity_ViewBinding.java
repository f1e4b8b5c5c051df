/*
 * Wires the views of the playlist variant of the song-list screen into fields of
 * SongsUnderPlaylistActivity and releases them on unbind. It covers the same shared ids as the
 * other song-list binding, plus a background image, a root layout, a progress label and an error
 * ViewStub. Construction fills every field at once, and a single later unbind clears them.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * The target reference doubles as the "still bound" flag: it is non-null from construction until
 * the first unbind.
 */
public class SongsUnderPlaylistActivity_ViewBinding implements Unbinder {
  private SongsUnderPlaylistActivity target;

  /**
   * Required lookups throw if an id is absent from the inflated layout or has an unexpected class,
   * so this layout must contain every id listed here.
   */
  public SongsUnderPlaylistActivity_ViewBinding(SongsUnderPlaylistActivity target, View source) {
    this.target = target;

    target.mFastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'mFastScroller'", VerticalRecyclerViewFastScroller.class);
    target.mSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'mSectionTitleIndicator'", SectionTitleIndicator.class);
    target.mTrackListInfoText = Utils.findRequiredViewAsType(source, R.id.tv_track_list_info, "field 'mTrackListInfoText'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.anim_toolbar, "field 'mToolbar'", Toolbar.class);
    target.outerBg = Utils.findRequiredViewAsType(source, R.id.outer_bg, "field 'outerBg'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.mainRelative, "field 'mRootLayout'", ConstraintLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mOuterWindow = Utils.findRequiredViewAsType(source, R.id.songsUnderOuter, "field 'mOuterWindow'", CoordinatorLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.songsUnderRecycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fabButton, "field 'mFab'", FloatingActionButton.class);
    target.mNoSongsTextView = Utils.findRequiredViewAsType(source, R.id.sorryMessage, "field 'mNoSongsTextView'", TextView.class);
    target.mActionBarImage = Utils.findRequiredViewAsType(source, R.id.header, "field 'mActionBarImage'", ImageView.class);
    // A ViewStub is bound before it is inflated, so the field refers to the stub itself and not to
    // the error layout it later inflates.
    target.mErrorCaseViewStub = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mErrorCaseViewStub'", ViewStub.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.tv_progress_bar, "field 'mProgressText'", TextView.class);
    // This lookup is untyped, so the progress view is kept as a plain View.
    target.mProgressBarView = Utils.findRequiredView(source, R.id.view_progress_bar, "field 'mProgressBarView'");
  }

  @Override
  public void unbind() {
    // Clearing this.target before nulling the fields means a repeated unbind throws right away and
    // never touches the activity twice.
    SongsUnderPlaylistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The set of fields nulled here matches the set assigned in the constructor, one for one.
    target.mFastScroller = null;
    target.mSectionTitleIndicator = null;
    target.mTrackListInfoText = null;
    target.mToolbar = null;
    target.outerBg = null;
    target.mRootLayout = null;
    target.mCollapsingToolbar = null;
    target.mOuterWindow = null;
    target.mRecyclerView = null;
    target.mFab = null;
    target.mNoSongsTextView = null;
    target.mActionBarImage = null;
    target.mErrorCaseViewStub = null;
    target.mProgressText = null;
    target.mProgressBarView = null;
  }
}
