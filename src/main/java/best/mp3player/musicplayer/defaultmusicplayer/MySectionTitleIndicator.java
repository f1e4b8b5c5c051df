package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

/**
 * Section indicator that shows the current section as its title text
 */
public class MySectionTitleIndicator extends SectionTitleIndicator {
    /**
     * Default constructor for xml inflation
     *
     * @param context the context the view runs in
     * @param attrs   attributes from xml
     */
    public MySectionTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSection(Object object) {
        // Sections must be Strings, because any other type throws ClassCastException here.
        this.setSection((String) object);
    }

    public void setSection(final String title) {
        this.setTitleText(title);
    }
}
