// Stand-in for com.github.gabrielemariotti.changeloglib:changelog (not served by the registry):
// ChangeLogRecyclerView, used only as the list view of the change-log dialog layout.
package it.gmariotti.changelibs.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ChangeLogRecyclerView extends RecyclerView {

    public ChangeLogRecyclerView(Context context) {
        this(context, null);
    }

    public ChangeLogRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeLogRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
