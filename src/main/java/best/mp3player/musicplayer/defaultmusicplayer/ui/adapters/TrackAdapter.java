/*
 * Shows a list of Song tracks for a CompositeAdapter, which supplies the typefaces. Each bind
 * fills title, artist and duration, attaches a row tap listener and an overflow listener carrying
 * the song, and hides the overflow while the row is selected. The overflow path opens a popup of
 * long-click actions whose item listener gets the song's id, title and current index, and
 * removeTrack drops a row and renumbers the rest.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper code to deal with displaying tracks onto the screen
 */

class TrackAdapter extends SelectableAdapter {
    final CompositeAdapter adapter;
    Activity activity;
    public ArrayList selectedItems;
    /**
     * The caller's list is kept as is, so removeTrack changes it too; it must be non-null because
     * getItemCount reads its size.
     */
    List tracks;
    private ItemIndexCallback clickListener;

    public TrackAdapter(CompositeAdapter adapter, ItemIndexCallback adapterCallback, List tracks,
                        ArrayList selectedItems, Activity activity){
        super();
        this.adapter = adapter;
        this.tracks = tracks;
        this.clickListener = adapterCallback;
        this.activity = activity;
        this.selectedItems = selectedItems;
    }

    public void bindTrack(final TrackViewHolder holder, final int position) {
        // Gather data about the track
        final Song song = (Song) tracks.get(position);

        holder.nameText.setText(song.getSongTitle());
        holder.nameText.setTypeface(adapter.titleTypeface);
        holder.artistText.setText(song.getArtist());
        holder.artistText.setTypeface(adapter.titleTypeface);
        holder.durationText.setText(song.getDurationText());
        holder.durationText.setTypeface(adapter.bodyTypeface);

        // The listener captures the bind-time position, so rows after a removal depend on the
        // rebind that removeTrack triggers.
        holder.trackLayout.setOnClickListener(new SongCutClickListener(this, song, position));

        holder.overflowButton.setOnClickListener(new SongMenuClickListener(this, song));

        // INVISIBLE rather than GONE keeps the overflow's space, so the row layout does not shift
        // when selection toggles.
        holder.overflowButton.setVisibility(isSelected(position) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Plumb in the inflate
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.track_layout, parent, false);
        // Set up the custom viewholder
        TrackViewHolder trvh = new TrackViewHolder(this, activity, v, clickListener);
        return trvh;
    }


    void showTrackMenu(View view, Activity activity, final Song song) {
        // Menu Creation
        if (MainActivity.Companion.isBusy()){
            return;
        }

        PopupMenu menu = new PopupMenu(activity, view);
        menu.inflate(R.menu.long_click_actions);



        final String songName = song.getSongTitle();
        final String songId = song.getIdentifier();
        // indexOf finds the first equal song and gives -1 if it is no longer in the list.
        int songPos = tracks.indexOf(song);
        ArrayList songIds = new ArrayList();
        songIds.add(songId);
        ArrayList songNames = new ArrayList();
        songNames.add(songName);

        // The item listener gets a one-element id list built from this song alone.
        menu.setOnMenuItemClickListener(new SongMenuItemListener(this, activity, songPos, songIds, songName, songId, song));

        // Show the menu
        menu.show();
    }

    /**
     * Removes from the shared list, then rebinds every row from index onward so the positions
     * stored in click listeners match the new order, e.g. removing 2 of 5 rebinds old rows 3 and 4
     * as 2 and 3.
     */
    public void removeTrack(int index){
        tracks.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, tracks.size());
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only TrackViewHolder, so the cast holds.
        TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
        bindTrack(trackViewHolder, position);
    }
}
