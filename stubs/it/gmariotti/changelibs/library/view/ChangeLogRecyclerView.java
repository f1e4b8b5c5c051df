// Stand-in for com.github.gabrielemariotti.changeloglib:changelog (not served by the registry):
// ChangeLogRecyclerView, used only as the list view of the change-log dialog layout.
package it.gmariotti.changelibs.library.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app's change log, the raw resource named "changelog" in the app's package: each
 * {@code <changelogversion versionName="..">} as a bold row, then its {@code <changelogtext>} lines.
 */
public class ChangeLogRecyclerView extends RecyclerView {

    public ChangeLogRecyclerView(Context context) {
        this(context, null);
    }

    public ChangeLogRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only the RecyclerView, so this stub always reads the raw resource named
     * "changelog" and draws every row as a plain TextView; the library instead lets XML attributes
     * such as changeLogFileResourceId, rowLayoutId and rowHeaderLayoutId choose the file and the
     * row layouts, and those are ignored here.
     */
    public ChangeLogRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter(readChangeLog(context)));
    }

    private static List<CharSequence> readChangeLog(Context context) {
        List<CharSequence> rows = new ArrayList<>();
        int id = context.getResources().getIdentifier("changelog", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("changelogversion".equals(parser.getName())) {
                    SpannableString version = new SpannableString(parser.getAttributeValue(null, "versionName"));
                    version.setSpan(new StyleSpan(Typeface.BOLD), 0, version.length(), 0);
                    rows.add(version);
                } else if ("changelogtext".equals(parser.getName())) {
                    rows.add("\u2022 " + parser.nextText().trim());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w("ChangeLogRecyclerView", "change log not read", e);
        }
        return rows;
    }

    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<CharSequence> rows;

        RowAdapter(List<CharSequence> rows) {
            this.rows = rows;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    parent.getResources().getDisplayMetrics());
            text.setPadding(padding * 3, padding, padding * 3, padding);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
