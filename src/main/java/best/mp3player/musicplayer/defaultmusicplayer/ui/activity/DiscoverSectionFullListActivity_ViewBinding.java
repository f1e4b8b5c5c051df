/*
 * Binds the five views of DiscoverSectionFullListActivity by id in the constructor and clears them
 * in unbind. findRequiredViewAsType fails when an id is missing or the view has another type, so
 * the layout must contain all five with these types.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DiscoverSectionFullListActivity_ViewBinding implements Unbinder {
  private DiscoverSectionFullListActivity target;

  public DiscoverSectionFullListActivity_ViewBinding(DiscoverSectionFullListActivity target,
      View source) {
    this.target = target;

    target.mSectionItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_section_item, "field 'mSectionItemRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.outerBg = Utils.findRequiredViewAsType(source, R.id.outer_bg, "field 'outerBg'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DiscoverSectionFullListActivity target = this.target;
    // The target is cleared before the fields, so unbind works only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionItemRecyclerView = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.outerBg = null;
    target.mRootLayout = null;
  }
}
