// Stand-in for xyz.danoz:recyclerviewfastscroller 0.1.3 (SectionTitleIndicator); the served AAR is
// built against the old support RecyclerView, so this package is re-written against androidx.
package xyz.danoz.recyclerviewfastscroller.sectionindicator.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;

/**
 * Popup beside the fast scroller that shows the title of the section under the handle. It moves
 * with the scroll progress and is only visible while the handle is dragged.
 */
public abstract class SectionTitleIndicator<T> extends FrameLayout implements SectionIndicator<T> {

    private final TextView mTitleText;

    public SectionTitleIndicator(Context context) {
        this(context, null);
    }

    public SectionTitleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setMinWidth((int) (72 * density));
        int padding = (int) (8 * density);
        mTitleText.setPadding(padding, 0, padding, 0);
        mTitleText.setTextColor(Color.WHITE);
        mTitleText.setBackgroundColor(Color.DKGRAY);
        addView(mTitleText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (72 * density),
                Gravity.CENTER));
        setAlpha(0f);
    }

    public void setIndicatorBackgroundColor(int color) {
        mTitleText.setBackgroundColor(color);
    }

    public void setIndicatorTextColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setTitleText(String text) {
        mTitleText.setText(text);
    }

    @Override
    public void setProgress(float progress) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float range = parent.getHeight() - getHeight();
        setY(Math.max(0f, Math.min(range, progress * range)));
    }

    @Override
    public void animateAlpha(float targetAlpha) {
        animate().alpha(targetAlpha).setDuration(200).start();
    }

    @Override
    public abstract void setSection(T section);
}
