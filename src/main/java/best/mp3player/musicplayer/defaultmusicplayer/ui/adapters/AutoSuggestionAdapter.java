/*
 * Supplies suggestion strings to a list view from its own items list. getItem, getCount and
 * getView all read items rather than the storage ArrayAdapter keeps, so an entry is shown only if
 * it is in items.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class AutoSuggestionAdapter extends ArrayAdapter {
	
	private List items;
	private Context context;
	private Typeface typeface;
	
	
	public AutoSuggestionAdapter(Context context, int resId) {
		// resId is passed to ArrayAdapter, but getView inflates its own layout, so resId does not
		// decide the row layout.
		super(context,resId);
		this.context = context;	
		this.items = new ArrayList();
		typeface = TypefaceHelper.getInstance().getRegular();
	}

	@Override
	public String getItem(int position) {
		// Entries must be Strings; any other type throws ClassCastException here.
		return (String)items.get(position);
	}


	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Only a null view is inflated, and recycled rows are reused. Text and typeface are set on
		// every call, so a recycled row shows the current entry.
		if(view == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.auto_suggestion_list_view_item, parent, false);
		}
		TextView label = (TextView)view.findViewById(R.id.autoSuggestionText);
		label.setText((CharSequence)items.get(position));
		label.setTypeface(typeface);
		return view;
	}
}
