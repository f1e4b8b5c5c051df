/*
 * Binding for IntroFragment that looks up the title, description and image views by id in the
 * inflated layout and assigns them to the fragment's fields. Each lookup is required, so a layout
 * lacking one of these views fails binding. unbind does nothing, so the fields keep their views.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;

public class IntroFragment_ViewBinding implements Unbinder {

    public IntroFragment_ViewBinding(IntroFragment introFragment, View view) {
        introFragment.introTitleTV = (TextView) butterknife.internal.Utils.findRequiredViewAsType(view, R.id.introTitle, "field 'introTitleTV'", TextView.class);
        introFragment.introDescriptionTV = (TextView) butterknife.internal.Utils.findRequiredViewAsType(view, R.id.introDescription, "field 'introDescriptionTV'", TextView.class);
        introFragment.introImageView = (ImageView) butterknife.internal.Utils.findRequiredViewAsType(view, R.id.introImage, "field 'introImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}
