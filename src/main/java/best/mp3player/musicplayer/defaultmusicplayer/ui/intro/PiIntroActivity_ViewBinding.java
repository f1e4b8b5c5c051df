/*
 * Binding for PiIntroActivity that looks up the pager, tab layout, centre button and FAB by id and
 * assigns them to the activity's fields. Each view is required, so a layout lacking one of them
 * fails binding. unbind forgets the activity and nulls those four fields, after which the activity
 * must not use its pager or buttons.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.view.View;
import android.widget.Button;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PiIntroActivity_ViewBinding implements Unbinder {
	private PiIntroActivity target;

	public PiIntroActivity_ViewBinding(PiIntroActivity target, View source) {
		this.target = target;

		target.introViewPager = (IntroViewPager) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pager, "field 'introViewPager'", IntroViewPager.class);
		target.introTabLayout = (SmartTabLayout) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'introTabLayout'", SmartTabLayout.class);
		target.introCentreButton = (Button) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.introButton, "field 'introCentreButton'", Button.class);
		target.introFabButton = (FloatingActionButton) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.introFab, "field 'introFabButton'", FloatingActionButton.class);
	}

	@Override
	public void unbind() {
		PiIntroActivity target = this.target;
		// The stored target is cleared before the fields, so the binding holds no reference to the
		// activity afterwards.
		this.target = null;
		target.introViewPager = null;
		target.introTabLayout = null;
		target.introCentreButton = null;
		target.introFabButton = null;
	}


}
