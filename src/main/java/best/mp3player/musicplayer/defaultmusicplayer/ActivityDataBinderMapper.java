/*
 * Maps layout resource ids to generated data-binding classes so the data-binding runtime can build
 * a binding object for an inflated view. A static table turns the resource id of activity_main
 * into a small local constant. getDataBinder checks the view's tag against the expected text
 * before it creates MainActivityBindingImpl. The base adapters library mapper is reported as a
 * dependency, so lookups can also reach it.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import best.mp3player.musicplayer.defaultmusicplayer.binding.MainActivityBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class ActivityDataBinderMapper extends DataBinderMapper {

    private static final int LAYOUT_ACTIVITYMAIN = 1;

    /**
     * Resource id to local constant. SparseIntArray.get returns 0 for an id that is not in the
     * table, which is why the local constants start at 1.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(best.mp3player.musicplayer.defaultmusicplayer.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout missing from the table gives 0, skips the whole block and returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYMAIN: {
                    // The tag must match exactly. A view of this layout with any other tag raises
                    // IllegalArgumentException instead of returning null.
                    if("layout/activity_main_0".equals(tag)) {
                        return new MainActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // For a known layout this overload only checks that the first view has a tag. Every path
        // through it returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
