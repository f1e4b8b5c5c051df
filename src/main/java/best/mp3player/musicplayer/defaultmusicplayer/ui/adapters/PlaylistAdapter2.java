/*
 * Shows a list of AdIdProvider items as selectable playlist rows, for local or YouTube playlists,
 * in a simple or draggable layout. bindRow fills each row in turn: text, colours for the selection
 * state, drag handle, a badge for newly added ids, a YouTube logo and a thumbnail. setPlaylistType
 * must be called before rows are created or bound, because layout choice and binding compare
 * playlistType with equals. The adapter also builds a first-letter section index for fast
 * scrolling and opens a popup menu per row. It applies moves and removals to the list given to
 * setItems and forwards dismissals and list changes to the playlist listener.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.ads.AdIdProvider;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistItemCallback;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistListCallback;
import best.mp3player.musicplayer.defaultmusicplayer.core.constants.TabViewIds;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ItemSwipeMode;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PlaylistAdapter2 extends SelectableAdapter implements PlaylistEventListener, SectionIndexer {
    private static final String TAG = LogHelper.toLogTag("GenericPlaylistAdapter");
    private Context context;
    private RequestManager requestManager;
    /**
     * First letters in display order, returned by getSections and indexed by
     * getPositionForSection.
     */
    private String[] sectionTitles;
    /**
     * Non-empty titles gathered by buildSectionIndex; only its size is read afterwards.
     */
    private ArrayList titles;
    /**
     * Upper-cased first letter mapped to the smallest item index whose title starts with it.
     */
    private HashMap titleToPosition;
    PlaylistListCallback playlistListener;
    Typeface titleTypeface;
    Typeface bodyTypeface;
    String playlistType;
    ItemSwipeMode viewMode;
    /**
     * While true, showContextMenu does nothing; resetState sets it back to false.
     */
    boolean menuLocked;

    private List items;
    int pendingCount;

    /**
     * List position mapped to section index, filled by buildSectionIndex.
     */
    private HashMap positionToSection;

    /**
     * Video ids that bindNewIcon compares with each item's getVideoId to show the new badge.
     */
    private ArrayList newlyAddedSongIds;

    private boolean albumWidthAvailable;
    Drawable grabDrawable;
    PlaylistItemCallback moveListener;

    public PlaylistAdapter2(
            RequestManager requestManager,
            Context context, ItemSwipeMode viewMode) {
        super();
        this.requestManager = requestManager;
        this.context = context;
        setViewMode(viewMode);
        titleTypeface = TypefaceHelper.getInstance().getRegular();
        bodyTypeface = TypefaceHelper.getInstance().getLight();
        grabDrawable = this.context.getResources().getDrawable(R.drawable.grab_material);
        grabDrawable.setColorFilter(ThemeColors.accentColor, PorterDuff.Mode.SRC_ATOP);

        // Resolved once here, because the answer depends only on resources and getLayoutResId
        // reads it for every holder it creates.
        albumWidthAvailable = checkAlbumWidth();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragTouch(ItemViewHolder vh) {
        // The drag touch listener is attached only in draggable mode.
        if (viewMode == ItemSwipeMode.DRAGGABLE) {
            vh.dragHandle.setOnTouchListener(new OverflowTouchListener(this, vh));
        }
    }

    /**
     * Shows the new badge when the item's video id is in newlyAddedSongIds, and hides it
     * otherwise. When that list is null or empty, the stub's visibility is left as it was.
     */
    private void bindNewIcon(AdIdProvider item, ItemViewHolder vh) {

        if (newlyAddedSongIds != null && !newlyAddedSongIds.isEmpty()) {
            if (newlyAddedSongIds.contains(item.getVideoId())) {
                vh.newIconStub.setVisibility(View.VISIBLE);
                ImageView new_icon =
                        (ImageView) vh
                                .itemView
                                .findViewById(R.id.image_new_icon);
                requestManager.asDrawable()
                        .load(R.drawable.new_icon)
                        .into(new_icon);
            } else vh.newIconStub.setVisibility(View.GONE);
        }
    }

    /**
     * Colours a row by its selection state from SelectableAdapter. A selected row gets white text
     * on a fixed blue and a hidden overflow icon. Any other row takes its colours from the theme.
     */
    private void bindRowColors(final int position, ItemViewHolder vh) {
        if (isSelected(position)) {
            // Make selected row prettier :)
            int highlightedTextColor = Color.WHITE;
            int activatedBackgroundColor =
                    Color.parseColor("#1DA1F2");
            vh.itemView.setBackgroundColor(activatedBackgroundColor);
            vh.durationText.setTextColor(highlightedTextColor);
            vh.artistText.setTextColor(highlightedTextColor);
            vh.nameText.setTextColor(highlightedTextColor);
            vh.overflowIcon.setVisibility(View.INVISIBLE);
        } else {

            int backgroundColor =
                    MediaUtils.getThemeAttributeValue(
                            context,
                            android.R.attr.colorPrimary
                    );

            int primaryColor =
                    MediaUtils.getThemeAttributeValue(
                            context,
                            android.R.attr.textColorPrimary
                    );

            int secondaryColor =
                    MediaUtils.getThemeAttributeValue(
                            context,
                            android.R.attr.textColorSecondary
                    );

            vh.durationText.setTextColor(secondaryColor);
            vh.artistText.setTextColor(secondaryColor);
            vh.nameText.setTextColor(primaryColor);

            vh.itemView.setBackgroundColor(backgroundColor);

            /*
             Duplicate code for DRAGGABLE mode grab handle
            */
            if (viewMode.equals(ItemSwipeMode.DRAGGABLE)) {
                // This copy is tinted with the theme's primary text colour, not with the accent
                // colour used for grabDrawable.
                Drawable drawable =
                        context
                                .getResources()
                                .getDrawable(R.drawable.grab_material);
                drawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
                vh.dragHandle.setImageDrawable(drawable);
                vh.cardView.setBackgroundColor(backgroundColor);
            } else {
                // Shows the overflow icon again, which a selected row hides when the same holder
                // is reused.
                vh.overflowIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads a thumbnail only for YouTube playlists whose row layout has an art view. An empty
     * thumbnail URL leaves the view untouched.
     */
    private void bindThumbnail(AdIdProvider item, ItemViewHolder vh) {

        if (playlistType.equals("youtubePlaylist") && vh.youtubeArt != null) {
            String url = YoutubeUtil.getThumbnailUrl(item.getVideoId());

            if (!TextUtils.isEmpty(url)) {
                RequestBuilder builder = requestManager.asDrawable();
                builder.load(url);

                // placeholder while loading, fallback image on error
                ((RequestBuilder) ((RequestBuilder) builder.placeholder(R.drawable.image_placeholder))
                        .error(R.drawable.image_broken_placeholder)).into(vh.youtubeArt);
            }
        }
    }

    /**
     * YouTube items show the "powered by" stub with the logo and accent-coloured text; all other
     * items hide it.
     */
    private void bindYoutubeLogo(AdIdProvider item, ItemViewHolder vh) {
        if (item instanceof YoutubeMetaData) {
            vh.poweredByStub.setVisibility(View.VISIBLE);

            ImageView youtubeLogo =
                    (ImageView) vh
                            .itemView
                            .findViewById(R.id.image_youtube_logo);

            int youtubeIcon = YoutubeUtil.getLogoResId();
            requestManager.asDrawable().load(youtubeIcon).into(youtubeLogo);

            TextView tv_powered_by =
                    (TextView) vh
                            .itemView
                            .findViewById(R.id.tv_powered_by);

            tv_powered_by.setTextColor(ThemeColors.accentColor);
        } else {
            vh.poweredByStub.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether a positive album width dimension exists. getDimension throws
     * NotFoundException for a missing resource, so a missing or zero width both give false.
     */
    private boolean checkAlbumWidth() {
        boolean hasAlbumWidth;
        try {
            float albumWidth = context.getResources().getDimension(R.dimen.yt_playlist_item_album_width);

            // This will throw NotFoundException if res not found.
            hasAlbumWidth = albumWidth > 0;
        } catch (Resources.NotFoundException nf) {
            hasAlbumWidth = false;
        }

        return hasAlbumWidth;
    }


    /**
     * Simple mode picks the YouTube layout, or its fixed-width variant when no album width exists,
     * or the plain playlist layout otherwise. Draggable mode uses the now-playing row. The result
     * stays -1 for any other mode.
     */
    private int getLayoutResId() {
        int resId = -1;
        switch (viewMode) {
            case SIMPLE:
                if (playlistType.equals("youtubePlaylist")) {
                    resId =
                            albumWidthAvailable ?
                                    R.layout.row_item_youtube_playlist :
                                    R.layout.row_item_youtube_playlist_fixed;
                } else {
                    resId = R.layout.row_item_playlist_simple;

                }
                break;

            case DRAGGABLE:

                resId = R.layout.now_playing_list_inner;
                break;
        }

        return resId;
    }

    /**
     * User playlists show "remove from playlist" and hide "delete"; other playlist types keep the
     * menu as inflated. YouTube items also hide every id in TabViewIds.tabIds.
     */
    private void configureContextMenu(PopupMenu popup, int pos) {

        /*
            For user playlists show "remove from playlist" and hide "delete".
         */
        switch (playlistType) {
            case "userPlaylist":
                popup.getMenu().findItem(R.id.cnt_mnu_del_from_playlist).setVisible(true);
                popup.getMenu().findItem(R.id.cnt_menu_delete).setVisible(false);
                break;
        }

        // Hide the options that don't apply to YouTube entries
        if (items.get(pos) instanceof YoutubeMetaData){
            // Menu.findItem returns null for an id the menu lacks, so every id listed here must
            // exist in the playlist context menu.
            for (int tabId : TabViewIds.tabIds) {
                popup.getMenu().findItem(tabId).setVisible(false);
            }
        }
    }

    /**
     * Opens the row's popup menu unless menuLocked is set. The position is fixed when the menu
     * opens and handed to the click listener.
     */
    final void showContextMenu(final View anchor, final int pos) {
        if (!menuLocked) {

            PopupMenu popup = new PopupMenu(context, anchor);
            popup.inflate(R.menu.context_menu_playlist);
            configureContextMenu(popup, pos);

            popup.setOnMenuItemClickListener(new MenuItemClickListener(this, pos));

            popup.show();
        }
    }

    /**
     * Both positions are ignored; the listener only receives onCleared.
     */
    @Override
    public void onListChanged(int fromPosition, int toPosition) {
        if (playlistListener != null) {
            playlistListener.onCleared();
        }
    }

    @Override
    public void onItemDismissed(int position) {
        if (playlistListener != null) {
            playlistListener.onItemRemoved(position);
        }
    }

    /**
     * Builds the data behind the SectionIndexer methods. It needs items to be set, and each title
     * must be non-null. order "DESC" reverses the letter list; any other value keeps it ascending.
     */
    public void buildSectionIndex(String order) {

        titles = new ArrayList();
        titleToPosition = new HashMap();
        positionToSection = new HashMap();

        // Walks from last to first, so a later put for the same letter overwrites an earlier one
        // and the map keeps the smallest index. For example, "Apple" at 0, "Bird" at 1 and "Ant"
        // at 2 give A→0 and B→1.
        for (int i = items.size() - 1; i >= 0; i--) {
            String title = ((AdIdProvider) items.get(i)).getTitle();

            if (title.length() >= 1) {
                titles.add(title);
                titleToPosition.put(title.substring(0, 1).toUpperCase(), i);

            }
        }

        Iterator it = titleToPosition.keySet().iterator();
        ArrayList sectionTitles = new ArrayList();
        String title;
        while (it.hasNext()) {
            title = ((String) it.next());
            sectionTitles.add(title);
        }

        //Sort alphabetically
        Collections.sort(sectionTitles, String.CASE_INSENSITIVE_ORDER);

        //reverse incase of desc order
        if (order.equals("DESC")) Collections.reverse(sectionTitles);

        this.sectionTitles = new String[sectionTitles.size()];
        sectionTitles.toArray(this.sectionTitles);

        //Appending the last position (maximum index) so that no position lands in an index
        //after the maximum
        List<Integer> positionList = new ArrayList<>();
        for (int index : (Collection<Integer>) titleToPosition.values())
            positionList.add(index);
        // The last index acts as an end marker, so the final letter's section has an upper bound
        // in the loop below.
        positionList.add(titles.size() - 1);

        Collections.sort(positionList);

        int sectionIndex = 0;
        int position = 0;
        int nextSectionPosition;
        // Each pair of neighbouring start positions fills one section. Starts 0 and 1 with 3
        // titles give the list [0, 1, 2], which maps position 0→0 and 1→1. Position 2 is never put
        // and falls back in getSectionForPosition.
        for (int i = 0; i < positionList.size() - 1; i++) {
            nextSectionPosition = positionList.get(i + 1);
            // A do-while puts at least one position per section, even when two start positions are
            // equal.
            do {
                positionToSection.put(position++, sectionIndex);
            } while (position < nextSectionPosition);
            sectionIndex++;
        }

    }

    @Override
    public void resetState() {
        super.resetState();
        menuLocked = false;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // The insert index counts in the list after removal. Moving 0 to 2 in [a, b, c] gives [b,
        // c] and then [b, c, a].
        AdIdProvider node = (AdIdProvider) items.remove(fromPosition);
        items.add(toPosition, node);
        // notify the move
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Binds the item at pos. The artist line is filled only for non-YouTube playlists whose layout
     * has that view, and the duration is formatted from milliseconds.
     */
    public void bindRow(final ItemViewHolder vh, final int pos) {

        final AdIdProvider item = (AdIdProvider) items.get(pos);

        vh.nameText.setText(item.getTitle());

        /*
            Youtube doesn't support song artist
         */
        if (!playlistType.equals("youtubePlaylist")) {
            if (vh.artistText != null) {
                vh.artistText.setText(item.getChannelName());
            }
        }

        vh.durationText.setText(MediaUtils.formatDuration(item.getDurationMs()));

        // Gets a new listener on each bind, so it refers to the holder now shown.
        vh.overflowIcon.setOnClickListener(new OverflowClickListener2(this, vh));

        bindRowColors(pos, vh);

        setupDragTouch(vh);

        bindNewIcon(item, vh);

        bindYoutubeLogo(item, vh);

        bindThumbnail(item, vh);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ItemViewHolder) holder, position);

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; every row uses the layout chosen from viewMode and playlistType.
        int resId = getLayoutResId();

        View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);

        return new ItemViewHolder(this, v);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be within sectionTitles, or the array access throws.
        String title = sectionTitles[sectionIndex];
        return (int) titleToPosition.get(title);
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // An unmapped position gets the section stored at key size-1, and an empty map or any
            // exception gives 0.
            if (positionToSection.size() > 0) {
                Object o = positionToSection.get(position);
                if (null != o) {
                    return (Integer) o;
                } else {
                    return (Integer) positionToSection.get(positionToSection.size() - 1);
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Negative positions are ignored. After the removal, the range change from position onward
     * rebinds the rows that moved up.
     */
    public void removeItem(int position) {
        if (position >= 0) {
            items.remove(position);
            // notify the removal and rebind the rows after it
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        }
    }

    public void setMoveListener(PlaylistItemCallback moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Rows pick up the new ids the next time they are bound; this call does not refresh the list.
     */
    public void setNewlyAddedSongIds(ArrayList newlyAddedSongIds) {
        this.newlyAddedSongIds = newlyAddedSongIds;
        LogHelper.logInfo(TAG, "setNewlyAddedSongIdList() :: newSongIdList : [" + this.newlyAddedSongIds + "]");

    }

    public void setPlaylistListener(PlaylistListCallback listener) {
        playlistListener = listener;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }

    public void setViewMode(ItemSwipeMode mode) {
        viewMode = mode;
    }

    /**
     * The list is stored as given, so onItemMoved and removeItem change the caller's list.
     */
    public void setItems(List items) {
        this.items = items;
        // notify that the whole data set changed
        notifyDataSetChanged();
    }
}
