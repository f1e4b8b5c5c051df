// Stand-in for xyz.danoz:recyclerviewfastscroller 0.1.3 (SectionIndicator); the served AAR is built
// against the old support RecyclerView, so this package is re-written against androidx.
package xyz.danoz.recyclerviewfastscroller.sectionindicator;

public interface SectionIndicator<T> {

    void setProgress(float progress);

    void setSection(T section);

    void animateAlpha(float targetAlpha);
}
