package best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Main screen FAB: showFab sets the icon for the current tab and shows the button, hideFab hides
 * it (Folders tab).
 */
public class PiFloatingActionButton extends FloatingActionButton {

    public PiFloatingActionButton(Context context) {
        super(context);
    }

    public PiFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PiFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideFab() {
        hide();
    }

    public void showFab(@DrawableRes int iconRes) {
        setImageResource(iconRes);
        show();
    }
}
