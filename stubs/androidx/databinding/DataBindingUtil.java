// Stand-in for androidx.databinding:databinding-runtime DataBindingUtil (only setContentView, as the app calls it).
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the activity layout and binds only the content frame's last child; the library binds
 * several added children as one array.
 */
public class DataBindingUtil {

    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
            DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        View root = contentView.getChildAt(contentView.getChildCount() - 1);
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
