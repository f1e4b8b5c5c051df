/*
 * Shows songs as checkable rows, keeps the identifiers of the checked songs in a shared selection
 * list, and works as a SectionIndexer for fast scrolling by title letter. setTracks supplies the
 * list, bindRow restores each checkbox from selectedPaths, and TrackViewHolder2 rows change
 * selectedPaths and report taps through listener. buildSectionIndex must run after setTracks and
 * before any SectionIndexer call, because those calls read the maps and array it builds.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TrackSelectionAdapter extends RecyclerView.Adapter implements SectionIndexer {
    static {
        LogHelper.toLogTag("TrackSelectionAdapter");
    }

    ////Data
    List tracks;
    ////Section
    private ArrayList sectionKeys;
    /**
     * Maps each upper-cased first letter of a song title to the lowest list position whose title
     * starts with that letter.
     */
    private HashMap sectionPositions;
    /**
     * Maps every list position to a section index; buildSectionIndex fills it with contiguous keys
     * starting at 0.
     */
    private HashMap positionToSection;
    ////Adapter and View
    Typeface durationTypeface;
    Typeface textTypeface;
    ItemIndexCallback listener;
    /**
     * Identifiers of checked songs. The caller's list is stored without copying, so getSelected
     * hands back that same list and the caller sees every change.
     */
    ArrayList selectedPaths;
    private Activity activity;
    private String[] sections;

    public TrackSelectionAdapter(ArrayList selectedList, Activity activity) {
        this.selectedPaths = selectedList;
        this.activity = activity;
        durationTypeface = TypefaceHelper.getInstance().getLight();
        textTypeface = TypefaceHelper.getInstance().getRegular();
    }

    /**
     * Picks the secondary text for a row from PlayerSettings.sortParamForTracks: the album name
     * for "Album", and the artist for "Artist" or any other value.
     */
    private String sortKeyOf(Song song) {
        String param = PlayerSettings.sortParamForTracks;
        switch (param) {
            case "Artist":
                return song.getArtist();
            case "Album":
                return song.getAlbumName();
            default:
                return song.getArtist();
        }
    }

    public void buildSectionIndex() {
        sectionKeys = new ArrayList();
        sectionPositions = new HashMap();
        positionToSection = new HashMap();

        // Walk backwards so each letter keeps the lowest position it appears at
        for (int i = tracks.size() - 1; i >= 0; --i) {
            String title = ((Song) tracks.get(i)).getSongTitle();
            if (title.length() >= 1) {
                sectionKeys.add(title);
                sectionPositions.put(title.substring(0, 1).toUpperCase(), i);
            }
        }
        // Collects the distinct first letters and sorts them case-insensitively, reversed when
        // sortOrderForTracks is "DESC", to form the sections array.
        Iterator it1 = sectionPositions.keySet().iterator();
        ArrayList alpha = new ArrayList();
        while(it1.hasNext()) {
            alpha.add((String)it1.next());
        }

        Collections.sort(alpha, String.CASE_INSENSITIVE_ORDER);
        if (PlayerSettings.sortOrderForTracks.equals("DESC"))
            Collections.reverse(alpha);

        sections = new String[alpha.size()];
        List positions = new ArrayList();
        Iterator it2 = sectionPositions.values().iterator();
        while(it2.hasNext()) {
            final int id = (Integer)it2.next();
            positions.add(id);
        }
        // Adds the index of the last counted title (titles of length zero are not counted) as an
        // end marker, so the final letter's range of positions is closed.
        positions.add(sectionKeys.size() - 1);
        Collections.sort(positions);
        alpha.toArray(sections);

        // Gives each position the section of the letter range it falls in. Example: titles Apple,
        // Avocado, Banana give sorted positions [0, 2, 2]. For s=1, p=2 it maps 0 and 1 to section
        // 0. For s=2, p=2 the do-while still maps 2 to section 1, which yields {0:0, 1:0, 2:1}.
        int c = 0;
        int s = 0;
        while(s < positions.size() - 1) {
            ++s;
            final int p = (Integer)positions.get(s);
            do {
                int position = c++;
                positionToSection.put(position, s - 1);
            } while(c < p);
        }

    }

    public ArrayList getSelected() {
        return selectedPaths;
    }

    /**
     * Colours are set on every bind because RecyclerView reuses holders across rows. The dark set
     * applies only when getLastPath() equals "AppBaseTheme_Dark".
     */
    public void bindRow(TrackViewHolder2 holder, int position) {
        if (PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
            holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_primary_dark));
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.color_primarytext_dark));
            holder.secondaryText.setTextColor(activity.getResources().getColor(R.color.color_secondarytext_dark));
            holder.durationText.setTextColor(activity.getResources().getColor(R.color.color_secondarytext_dark));
        } else {
            holder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.color_primarytext));
            holder.secondaryText.setTextColor(activity.getResources().getColor(R.color.color_secondarytext));
            holder.durationText.setTextColor(activity.getResources().getColor(R.color.color_secondarytext));
        }

        Song music = (Song) tracks.get(position);
        String mainLabel = music.getLabel();
        String path = music.getIdentifier();

        holder.titleText.setText(mainLabel);
        holder.secondaryText.setText(sortKeyOf(music));
        holder.durationText.setText(music.getDurationText());
        // The checkbox is reset from selectedPaths on every bind, so a reused holder does not keep
        // the previous row's check state.
        holder.checkBox.setChecked(selectedPaths.contains(path));
    }

    @Override
    public TrackViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_track, viewGroup, false);
        return new TrackViewHolder2(this, view);
    }

    ////Data binding
    public void setListener(ItemIndexCallback listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list but does not rebuild the section index; call buildSectionIndex afterwards,
     * before any fast-scroll queries.
     */
    public void setTracks(List tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int section) {
        // Looks up the letter at this section index and returns its first position; an index
        // outside sections throws ArrayIndexOutOfBoundsException.
        String key = sections[section];
        return (Integer) sectionPositions.get(key);
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // Returns 0 when the map is empty or when any exception occurs. A position that is not
            // in the map falls back to the entry keyed size minus one, which is the last mapped
            // position.
            if (positionToSection.size() > 0) {
                Integer val = (Integer) positionToSection.get(position);
                if (val != null) {
                    return val;
                } else {
                    return (Integer) positionToSection.get(positionToSection.size() - 1);
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getItemCount() {
        // Before setTracks is called, tracks is null and counts as an empty list.
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackSelectionAdapter.this.bindRow((TrackViewHolder2) holder, position);
    }
}
