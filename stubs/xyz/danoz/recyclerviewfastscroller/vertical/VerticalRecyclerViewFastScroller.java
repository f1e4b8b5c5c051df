// Stand-in for xyz.danoz:recyclerviewfastscroller 0.1.3 (VerticalRecyclerViewFastScroller); the
// served AAR is built against the old support RecyclerView, so this is re-written against androidx.
package xyz.danoz.recyclerviewfastscroller.vertical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;

/**
 * Vertical scroll bar with a draggable handle for a RecyclerView. The handle follows the list
 * (through {@link #getOnScrollListener()}), dragging it scrolls the list, and an optional section
 * indicator shows the section of the adapter (when it is a {@link SectionIndexer}).
 */
public class VerticalRecyclerViewFastScroller extends FrameLayout {

    private final View mBar;
    private final View mHandle;
    private RecyclerView mRecyclerView;
    private SectionIndicator mSectionIndicator;
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            float progress = range <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) range;
            moveHandleToPosition(progress);
        }
    };

    public VerticalRecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs reach only the FrameLayout, and the bar and handle get fixed gray colors and
        // sizes in code, so only setBarColor and setHandleColor change them; the library instead
        // reads bar and handle colors and backgrounds from XML attributes such as rfs_barColor and
        // rfs_handleBackground, which this stub ignores.
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int verticalPadding = (int) (18 * density);
        setPadding(0, verticalPadding, 0, verticalPadding);
        setClipToPadding(false);
        mBar = new View(context);
        mBar.setBackgroundColor(Color.GRAY);
        addView(mBar, new LayoutParams((int) density, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mHandle = new View(context);
        mHandle.setBackgroundColor(Color.GRAY);
        addView(mHandle, new LayoutParams((int) (6 * density), (int) (32 * density), Gravity.CENTER_HORIZONTAL));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onBarTouch(event);
            }
        });
    }

    public void setHandleColor(int color) {
        mHandle.setBackgroundColor(color);
    }

    public void setBarColor(int color) {
        mBar.setBackgroundColor(color);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setSectionIndicator(SectionIndicator sectionIndicator) {
        mSectionIndicator = sectionIndicator;
    }

    public SectionIndicator getSectionIndicator() {
        return mSectionIndicator;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    public void moveHandleToPosition(float progress) {
        float top = getPaddingTop();
        float range = getHeight() - getPaddingTop() - getPaddingBottom() - mHandle.getHeight();
        mHandle.setY(top + Math.max(0f, Math.min(1f, progress)) * Math.max(0f, range));
    }

    private boolean onBarTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            float progress = height <= 0 ? 0f : (event.getY() - getPaddingTop()) / height;
            scrollTo(Math.max(0f, Math.min(1f, progress)), true);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mSectionIndicator != null) {
                mSectionIndicator.animateAlpha(0f);
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public void scrollTo(float progress, boolean fromTouch) {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int position = Math.min(itemCount - 1, (int) (itemCount * progress));
        mRecyclerView.scrollToPosition(position);
        moveHandleToPosition(progress);
        if (fromTouch && mSectionIndicator != null) {
            mSectionIndicator.setProgress(progress);
            if (adapter instanceof SectionIndexer) {
                SectionIndexer indexer = (SectionIndexer) adapter;
                Object[] sections = indexer.getSections();
                int section = indexer.getSectionForPosition(position);
                if (sections != null && section >= 0 && section < sections.length) {
                    mSectionIndicator.setSection(sections[section]);
                }
            }
            mSectionIndicator.animateAlpha(1f);
        }
    }
}
