package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Song list of the ringtone cutter (CutterListActivity) and of SongsUnderActivity. songs holds the
 * Song rows and songIds their ids in the same order; both lists are the caller's. Rows are
 * TrackViewHolder (layout track_layout); the overflow opens the long_click_actions popup handled
 * by SongMenuListener. category is the list kind ("Ringtone Cutter", "Album", "Artist", "Genre")
 * used for analytics keys.
 */
public class RingtoneListAdapter extends SelectableAdapter implements SectionIndexer {

    final Activity activity;
    public final List songs;
    public final List songIds;
    final ItemIndexCallback itemCallback;
    String category;
    String sortOrder;
    String nowPlayingId;

    public RingtoneListAdapter(Activity activity, List songs, List songIds, ItemIndexCallback itemCallback) {
        this.activity = activity;
        this.songs = songs;
        this.songIds = songIds;
        this.itemCallback = itemCallback;
    }

    /**
     * The header text names the list; it is also the analytics category of the cutter list.
     */
    public void setHeaderText(String headerText) {
        this.category = headerText;
    }

    public void setGroupType(String groupType) {
        this.category = groupType;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Marks the row with this song id as the one now playing and rebinds the list.
     */
    public void updateNowPlaying(String songId) {
        this.nowPlayingId = songId;
        notifyDataSetChanged();
    }

    /**
     * Selects every row that is not selected yet.
     */
    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            if (!isSelected(i)) {
                toggleSelection(i);
            }
        }
    }

    void showPopupMenu(View anchor, Activity activity, Song song) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.inflate(R.menu.long_click_actions);
        String songName = song.getSongTitle();
        String songId = song.getIdentifier();
        // -1 when the song is no longer in the list.
        int position = songs.indexOf(song);
        ArrayList selectedIds = new ArrayList();
        selectedIds.add(songId);
        popupMenu.setOnMenuItemClickListener(new SongMenuListener(this, activity, position, selectedIds, songName, songId, song));
        popupMenu.show();
    }

    /**
     * Removes the row's song after a delete; callers remove its id from songIds themselves.
     */
    public void removeItem(int position) {
        songs.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, songs.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_layout, parent, false);
        return new TrackViewHolder(this, activity, view, itemCallback);
    }

    /**
     * Selected rows get the fixed blue background; other rows the theme colors, with the accent
     * color on the song now playing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TrackViewHolder holder = (TrackViewHolder) viewHolder;
        Song song = (Song) songs.get(position);
        if (isSelected(position)) {
            holder.trackLayout.setBackgroundColor(Color.parseColor("#1DA1F2"));
            holder.nameView.setTextColor(Color.WHITE);
            holder.artistView.setTextColor(Color.WHITE);
            holder.durationView.setTextColor(Color.WHITE);
        } else {
            int colorPrimary = MediaUtils.getThemeAttributeValue(activity, R.attr.colorPrimary);
            int textColorPrimary = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorPrimary);
            int textColorSecondary = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorSecondary);
            holder.trackLayout.setBackgroundColor(colorPrimary);
            boolean nowPlaying = nowPlayingId != null && nowPlayingId.equals(song.getIdentifier());
            holder.nameView.setTextColor(nowPlaying ? ThemeColors.accentColor : textColorPrimary);
            holder.artistView.setTextColor(textColorSecondary);
            holder.durationView.setTextColor(textColorSecondary);
        }
        holder.nameView.setText(song.getSongTitle());
        holder.artistView.setText(song.getArtist());
        // The album field of a track Song carries its duration text.
        holder.durationView.setText(song.getDurationText());
        holder.overflowButton.setVisibility(isSelected(position) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    /**
     * Sections are the first letters of the song titles, in list order.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            String letter = sectionOf(i);
            if (!sections.contains(letter)) {
                sections.add(letter);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        Object[] sections = getSections();
        if (sectionIndex < 0 || sectionIndex >= sections.length) {
            return 0;
        }
        for (int i = 0; i < getItemCount(); i++) {
            if (sectionOf(i).equals(sections[sectionIndex])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return 0;
        }
        Object[] sections = getSections();
        String letter = sectionOf(position);
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(letter)) {
                return i;
            }
        }
        return 0;
    }

    private String sectionOf(int position) {
        String title = ((Song) songs.get(position)).getSongTitle();
        if (title == null || title.trim().isEmpty()) {
            return "#";
        }
        return title.trim().substring(0, 1).toUpperCase();
    }
}
