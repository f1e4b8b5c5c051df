/*
 * Lists the main screen tabs with their names and visibility switches for reordering. Names and
 * visibility are read once from MainTabsOrderHelper at construction. A move updates the helper
 * first and is then announced to the RecyclerView. Drag starts come from a RowTouchListener on
 * each row's handle, which is given this adapter, whose listener field holds the
 * StartDragListener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.MainTabsOrderHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;

import java.util.ArrayList;

public class MainTabsAdapter extends SelectableAdapter implements PlaylistEventListener
{
  	Activity activity;
  	private ArrayList tabNames;
  	/**
  	 * Visibility values are read by the same positions as tabNames and unboxed during binding, so
  	 * a null entry throws NullPointerException.
  	 */
  	private ArrayList tabStates;
  	private Typeface typeface = TypefaceHelper.getInstance().getRegular();
    StartDragListener listener;

    static {
        // Runs once when the class loads; the returned tag is discarded.
        LogHelper.toLogTag("MainTabsChangingAdapter");
    }

    //constructor
  	public MainTabsAdapter(Activity activity, StartDragListener listener) {
		super();
        this.activity = activity;
        this.listener = listener;
        // Both lists are taken here and not fetched again; getItemCount and onBindViewHolder read
        // them by position.
        tabNames = MainTabsOrderHelper.getInstance().getTabTitles();
		tabStates = MainTabsOrderHelper.getInstance().getTabVisibility();
	}

	@Override
	public void onItemMoved(int i, int i2) {
		// Updates the stored tab order first, then calls notifyItemMoved with the same from and to positions.
		MainTabsOrderHelper.getInstance().moveTab(i, i2);
		notifyItemMoved(i, i2);
	}


	@Override
	public int getItemCount() {
		return tabNames.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MainTabViewHolder tab = (MainTabViewHolder) holder;
		tab.tabLabel.setText((CharSequence)((tabNames.get(position))));
		// The switch already has its listener, so setting a changed state here triggers show or
		// hide for this position.
		tab.tabSwitch.setChecked((Boolean)tabStates.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_tabs_changing_inner, parent, false);
		// Text color, typeface, handle icon and background are set once per holder here rather
		// than per bind, since none depend on position.
		MainTabViewHolder viewHolder = new MainTabViewHolder(this, view);

		viewHolder.tabLabel.setTextColor(ThemeColors.textColor);
		viewHolder.tabLabel.setTypeface(typeface);

		
		Drawable d = activity.getResources().getDrawable(R.drawable.grab_material);
		// SRC_ATOP keeps the icon's shape and paints it in iconColor.
		d.setColorFilter(ThemeColors.iconColor, PorterDuff.Mode.SRC_ATOP);
		viewHolder.dragHandle.setImageDrawable(d);
		// Touches on the handle go to RowTouchListener, which receives both the adapter and this
		// holder.
		viewHolder.dragHandle.setOnTouchListener(new RowTouchListener(this, viewHolder));

		if(ThemeColors.themeType == 2) {
			viewHolder.tabLayout.setBackgroundColor(ThemeColors.glossBackgroundColor);
		} else{
			viewHolder.tabLayout.setBackgroundColor(ThemeColors.backgroundColor);
		}
		
		return viewHolder;
	}


	/**
	 * Swipe dismissal and list-change events are ignored by this adapter.
	 */
	@Override
	public void onItemDismissed(int position) {
	}

	@Override
	public void onListChanged(int oldPos, int newPos) {
	}

	
}
