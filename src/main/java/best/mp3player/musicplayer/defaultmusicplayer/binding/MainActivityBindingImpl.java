package best.mp3player.musicplayer.defaultmusicplayer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import best.mp3player.musicplayer.defaultmusicplayer.R;

public class MainActivityBindingImpl extends MainActivityBinding  {

    /**
     * Null, so there are no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The indices 1 to 16 must match the bindings[] indices cast in the private constructor. Index
     * 0 is the root, which has no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view id -> index in the mapped bindings array
    static {
        sViewsWithIds.put(R.id.outer_bg, 1);
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.searchOuter, 5);
        sViewsWithIds.put(R.id.front_now_playing_container, 6);
        sViewsWithIds.put(R.id.front_album_art_imageview, 7);
        sViewsWithIds.put(R.id.front_title, 8);
        sViewsWithIds.put(R.id.front_album, 9);
        sViewsWithIds.put(R.id.playpausebutton, 10);
        sViewsWithIds.put(R.id.tablayout_music_tabs, 11);
        sViewsWithIds.put(R.id.viewpager, 12);
        sViewsWithIds.put(R.id.fabButton, 13);
        sViewsWithIds.put(R.id.fl_ad_placeholder, 14);
        sViewsWithIds.put(R.id.content_container, 15);
        sViewsWithIds.put(R.id.ad_badge, 16);
    }

    /**
     * Starts at -1, so the binding counts as pending before markDirty runs. executeBindings() resets it to 0.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 slots are the root at index 0 plus the 16 registered ids. Adding a view id means
        // raising this count as well.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are registered.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[16]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[15]
            , (best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews.PiFloatingActionButton) bindings[13]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.EditText) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sets the pending flag under the lock, then calls requestRebind() after releasing it.
     */
    public void markDirty() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

}
