/*
 * Fills the five annotated view fields of TrackSelectionActivity by looking up each ID in the
 * given source view, with Utils.findRequiredViewAsType checking that the view is present and of
 * the expected type. unbind clears those fields and the target reference, and a second call
 * throws, so bindings can be released only once.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TrackSelectionActivity_ViewBinding implements Unbinder {
	private TrackSelectionActivity target;

	/**
	 * Each lookup passes a field description, which Utils uses in its error message when a
	 * required view is missing.
	 */
	public TrackSelectionActivity_ViewBinding(TrackSelectionActivity target, View source) {
		this.target = target;
		target.outerBg = (ImageView) Utils.findRequiredViewAsType(source, R.id.outer_bg, "field 'outerBg'", ImageView.class);
		target.mRootLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
		target.mDoneSelectionFab = (FloatingActionButton) Utils.findRequiredViewAsType(source, R.id.fab_done_selection, "field 'mDoneSelectionFab'", FloatingActionButton.class);
		target.innerWindow = Utils.findRequiredView(source, R.id.innerWindow, "field 'innerWindow'");
		target.mToolbar = (Toolbar) Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
	}

	public void unbind() {
		TrackSelectionActivity target = this.target;
		// A null target means unbind already ran, so a second call throws IllegalStateException
		// instead of passing silently.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;
			target.outerBg = null;
			target.mRootLayout = null;
			target.mDoneSelectionFab = null;
			target.innerWindow = null;
			target.mToolbar = null;
		}
	}
}
