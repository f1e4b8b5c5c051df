/*
 * Abstract data-binding holder for the main screen's layout that exposes sixteen final view
 * references as public fields. A subclass such as MainActivityBindingImpl looks each view up from
 * the inflated root and passes it to the constructor. The constructor hands the binding component,
 * root and local field count to ViewDataBinding, then stores each view in its field. Since the
 * fields are final, they keep these views for the binding's lifetime.
 */
package best.mp3player.musicplayer.defaultmusicplayer.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews.PiFloatingActionButton;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class MainActivityBinding extends ViewDataBinding {

public final View adBadge;

public final AppBarLayout appBarLayout;

public final FrameLayout contentContainer;

public final PiFloatingActionButton fabButton;

public final FrameLayout flAdPlaceholder;

public final TextView frontAlbum;

public final ImageView frontAlbumArt;

public final ConstraintLayout frontNowPlayingContainer;

public final TextView frontTitle;

public final ImageView outerBg;

public final ImageView playPauseButton;

public final EditText searchOuter;

public final TabLayout tabLayout;

public final Toolbar toolbar;

public final TextView toolbarTitle;

public final ViewPager viewPager;

  /**
   * The sixteen view parameters are matched by position only, so a subclass must pass each cast
   * view in the same slot. Swapping two of the same type, such as frontAlbum and frontTitle, still
   * compiles but binds the wrong view to each field.
   */
  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View adBadge, AppBarLayout appBarLayout, FrameLayout contentContainer, PiFloatingActionButton fabButton, FrameLayout flAdPlaceholder,
      TextView frontAlbum, ImageView frontAlbumArt, ConstraintLayout frontNowPlayingContainer,
      TextView frontTitle, ImageView outerBg, ImageView playPauseButton, EditText searchOuter,
      TabLayout tabLayout, Toolbar toolbar, TextView toolbarTitle, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBadge = adBadge;
    this.appBarLayout = appBarLayout;
    this.contentContainer = contentContainer;
    this.fabButton = fabButton;
    this.flAdPlaceholder = flAdPlaceholder;
    this.frontAlbum = frontAlbum;
    this.frontAlbumArt = frontAlbumArt;
    this.frontNowPlayingContainer = frontNowPlayingContainer;
    this.frontTitle = frontTitle;
    this.outerBg = outerBg;
    this.playPauseButton = playPauseButton;
    this.searchOuter = searchOuter;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }
}
