// Stand-in for the unserved made-up package view.custom.fastscroll (a section title indicator for
// the fast scroller); it is the xyz.danoz SectionTitleIndicator showing String sections.
package view.custom.fastscroll.section.title;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class SectionTitleView extends SectionTitleIndicator<Object> {

    public SectionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSection(Object section) {
        setTitleText(String.valueOf(section));
    }
}
