/*
 * Shows a mixed list of MediaFolder and SongInfo entries in a RecyclerView, using two row layouts
 * chosen by item class. It keeps a set of selected positions that it paints with a highlight
 * color. That set is cleared and rebuilt through the PagedContent hooks when the app-wide
 * selection mode is on. Row taps, long presses and overflow menu choices are forwarded to the
 * object passed as the first constructor argument.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.MediaFolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.datasource.SongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.x3.listeners.ItemChangeListener;
import best.mp3player.musicplayer.defaultmusicplayer.x3.paging.PagedContent;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.FoldersFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FoldersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PagedContent {

    private Typeface typeface = TypefaceHelper.getInstance().getRegular();

    /**
     * Raw list holding MediaFolder items, shown as view type 0, and SongInfo items, shown as view
     * type 1. Rows of type 0 are cast to MediaFolder when bound.
     */
    List items;

    private Context context;
    private Drawable musicNoteIcon,
            folderIcon;

    ItemChangeListener callback;

    private ItemIndexCallback listener;

    /**
     * Keys are the selected positions. A key is present only while that position is selected, so
     * size() is the selected count.
     */
    private SparseBooleanArray selectedPositions;

    private FoldersFragment fragmentCallback;

    /**
     * The list passed in becomes the adapter's own list, and setItems later clears and refills
     * that same object. A null list is replaced with an empty one.
     */
    public FoldersAdapter(Object obj, List list, Context context, FoldersFragment fragmentCallback) {
        this.items = list;
        if (null == list) {
            this.items = new ArrayList();
        }
        this.context = context;
        // The same object is cast to two interfaces, so it must implement both ItemIndexCallback
        // and ItemChangeListener or construction fails with ClassCastException.
        this.listener = (ItemIndexCallback) obj;
        this.callback = (ItemChangeListener) obj;

        musicNoteIcon = context.getResources().getDrawable(R.drawable.music_note);
        folderIcon = context.getResources().getDrawable(R.drawable.folder_outline);

        // Both icons are tinted with the theme's secondary text color. SRC_ATOP keeps the icon's
        // shape and replaces its color.
        musicNoteIcon.setColorFilter(MediaUtils.getThemeAttributeValue(context, android.R.attr.textColorSecondary), PorterDuff.Mode.SRC_ATOP);
        folderIcon.setColorFilter(MediaUtils.getThemeAttributeValue(context, android.R.attr.textColorSecondary), PorterDuff.Mode.SRC_ATOP);
        selectedPositions = new SparseBooleanArray();
        this.fragmentCallback = fragmentCallback;
    }

    private void setMenuClickListener(PopupMenu popupMenu, int i) {
        popupMenu.setOnMenuItemClickListener(new FolderMenuClickListener(this, i));
    }

    /**
     * Package-level method so that both holder types can open the menu. It does nothing while
     * selection mode is on, so menu actions cannot run during a multi-select.
     */
    final void showPopupMenu(View view, int i) {
        if (!MainActivity.Companion.isSelectionMode()) {
            PopupMenu popupMenu = new PopupMenu((Activity) context, view);
            popupMenu.inflate(R.menu.menu_folders_popup);
            setMenuClickListener(popupMenu, i);
            popupMenu.show();
        }
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so the list comes back in ascending position
     * order. For example, selecting 5 and then 2 gives [2, 5].
     */
    public List getSelectedPositions() {
        List list = new ArrayList(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            list.add(selectedPositions.keyAt(i));
        }
        return list;
    }



    /**
     * The key list is rebuilt on each call, and this method runs once per bound row.
     */
    public boolean isSelected(int i) {
        return getSelectedPositions().contains(i);
    }

    /**
     * Selecting the same position twice returns it to unselected. For example, toggling 3 adds key
     * 3, and toggling 3 again deletes it.
     */
    public void toggleSelection(int i) {
        if (selectedPositions.get(i, false)) {
            selectedPositions.delete(i);
        } else {
            selectedPositions.put(i, true);
        }
        // Rebinding this row is what repaints it in its new selected or unselected colors.
        notifyItemChanged(i);
    }

    /**
     * The list object is refilled in place rather than replaced, so the list handed to the
     * constructor also changes.
     */
    public void setItems(List list) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public void refresh() {
        // Only in selection mode: the old selection is dropped, the mode is set again with the
        // "folder" tag, and the fragment is told about every index from 0 to size-1.
        if (MainActivity.Companion.isSelectionMode()) {
            clearContent();
            MainActivity.Companion.setSelectionMode(true,"folder");
            int count = items.size();
            for (int i = 0; i < count; i++) {
                fragmentCallback.updateSelectionTitle(i);
            }
        }
    }
    @Override
    public void clearContent() {
        // The keys are copied before clearing so that each formerly selected position still gets notifyItemChanged
        // afterwards.
        List selectedPositions = getSelectedPositions();
        this.selectedPositions.clear();
        Iterator it = selectedPositions.iterator();
        while (it.hasNext()) {
            notifyItemChanged((Integer) it.next());
        }
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The value must match the branches in onCreateViewHolder and onBindViewHolder. SongInfo gives
     * 1, and anything else gives 0 and is treated as a MediaFolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof SongInfo ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Theme colors are read again on each bind so that unselected rows follow the current
        // theme.
        int colorPrimary = MediaUtils.getThemeAttributeValue(context, R.attr.colorPrimary);
        int textColorPrimary = MediaUtils.getThemeAttributeValue(context, android.R.attr.textColorPrimary);
        int textColorSecondary = MediaUtils.getThemeAttributeValue(context, android.R.attr.textColorSecondary);
        if (holder.getItemViewType() == 0) {
            MediaFolder mediaFolder = (MediaFolder) items.get(position);
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            boolean isSelected = isSelected(position);
            // Selected rows use a fixed highlight background with white text. Unselected rows use
            // the theme's primary color and text colors. Both branches set every color, so a
            // reused holder never keeps stale colors.
            if (isSelected) {
                folderViewHolder.folderLayout.setBackgroundColor(Color.parseColor("#1DA1F2"));
                folderViewHolder.tracksCount.setTextColor(Color.WHITE);
                folderViewHolder.subFolder.setTextColor(Color.WHITE);
                folderViewHolder.folderName.setTextColor(Color.WHITE);
            } else {
                folderViewHolder.folderLayout.setBackgroundColor(colorPrimary);
                folderViewHolder.tracksCount.setTextColor(textColorSecondary);
                folderViewHolder.subFolder.setTextColor(textColorSecondary);
                folderViewHolder.folderName.setTextColor(textColorPrimary);
            }
            folderViewHolder.folderName.setText(mediaFolder.getTitle());
            folderViewHolder.folderImage.setImageDrawable(folderIcon);
            // Builds the subtitle from the folder path. For example, path "Music/Rock" shows as
            // ".../Music/Rock/".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(".../");
            stringBuilder.append(mediaFolder.getPath());
            stringBuilder.append("/");
            folderViewHolder.subFolder.setText(stringBuilder.toString());
            int entryCount = mediaFolder.getEntryCount();
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(entryCount);
            stringBuilder2.append(" ");
            String str = "Track";
            // Only exactly 1 takes the singular: 1 gives "1 Track", while 0 gives "0 Tracks" and 7
            // gives "7 Tracks".
            stringBuilder2.append(entryCount == 1 ? str : "Tracks");
            folderViewHolder.tracksCount.setText(stringBuilder2.toString());
            folderViewHolder.overflowButton.setVisibility(View.VISIBLE);
        } else {
            SimpleFolderViewHolder simpleFolderViewHolder = (SimpleFolderViewHolder) holder;
            SongInfo songInfo = (SongInfo) items.get(position);
            if (isSelected(position)) {
                simpleFolderViewHolder.layout.setBackgroundColor(Color.parseColor("#1DA1F2"));
                simpleFolderViewHolder.name.setTextColor(Color.WHITE);
            } else {
                simpleFolderViewHolder.layout.setBackgroundColor(colorPrimary);
                simpleFolderViewHolder.name.setTextColor(textColorPrimary);
            }
            simpleFolderViewHolder.name.setText(songInfo.getSongTitle());
            simpleFolderViewHolder.folderImage.setImageDrawable(musicNoteIcon);
        }
    }

    /**
     * Maps the view type from getItemViewType to a holder. Type 0 inflates the folder row, and
     * type 1 inflates the simple row used for songs. Each holder gets the regular typeface on its
     * text views here, once per holder instead of on every bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder folderViewHolder;
        if (viewType != 0) {
            if (viewType != 1) {
                // Any other view type yields null.
                folderViewHolder = null;
            } else {
                folderViewHolder = new SimpleFolderViewHolder(this, LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.folder_layout_inner, parent, false), listener);
                ((SimpleFolderViewHolder) folderViewHolder).name.setTypeface(typeface);
            }
        } else {
            folderViewHolder = new FolderViewHolder(this, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mainactivity_fragment_folders_list_item, parent, false), listener);
            ((FolderViewHolder) folderViewHolder).folderName.setTypeface(typeface);
            ((FolderViewHolder) folderViewHolder).subFolder.setTypeface(typeface);
            ((FolderViewHolder) folderViewHolder).tracksCount.setTypeface(typeface);
        }
        return folderViewHolder;
    }
}
