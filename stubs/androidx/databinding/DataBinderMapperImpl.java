// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the databinding compiler generates:
// merges the app's mapper (ActivityDataBinderMapper) with the mappers it depends on.
package androidx.databinding;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.ActivityDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the app's mapper with its dependencies and asks each in turn for a binding, or answers
 * null.
 */
class DataBinderMapperImpl extends DataBinderMapper {

    private final List<DataBinderMapper> mappers = new ArrayList<>();

    DataBinderMapperImpl() {
        addMapper(new ActivityDataBinderMapper());
    }

    /**
     * Adds every mapper, even a repeated class; the library's merged mapper skips a class it
     * already holds.
     */
    private void addMapper(DataBinderMapper mapper) {
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
