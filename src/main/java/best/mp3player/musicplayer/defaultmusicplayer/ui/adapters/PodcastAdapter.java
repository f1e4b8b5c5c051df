/*
 * Binds a list of HistorySong entries, used for podcasts or audiobooks depending on listType, into
 * rows inflated from one podcast row layout. Each bind colors the row by selection state and theme
 * and picks an album or artist subtitle from that list type's sort setting. It also shows duration
 * and percent played, and marks the last played audiobook with animated or static sound bars. The
 * GIFs and typefaces are loaded once in the constructor and shared by all rows, and SectionIndexer
 * queries are answered from the sections array and two position maps.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.HistorySong;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/*
    Generic adapter class for Podcasts, Audiobooks
 */

public class PodcastAdapter extends SelectableAdapter implements SectionIndexer {
    private static final String TAG = LogHelper.toLogTag("PodcastGenericAdapter");

    /**
     * Raw list replaced wholesale by setItems; each element is cast to HistorySong at bind time,
     * and null counts as empty.
     */
    private List items;
    /**
     * Expected to be audiobooks or podcasts; it only chooses which sort setting drives the
     * subtitle.
     */
    private String listType;

    /**
     * Stored through setListener; this class never calls it itself.
     */
    RowActionListener listener;

    /**
     * Both stay null if loading fails, and bindRow then leaves the sound bars untouched.
     */
    private GifDrawable playingGif;
    private GifDrawable staticGif;

    private Context context;

    private Resources resources;

    // Fast Scroll Sections
    private HashMap sectionStartPositions;
    /**
     * Maps a list position to its section index for getSectionForPosition, while
     * sectionStartPositions maps a section name back to its first position.
     */
    private HashMap positionToSection;

    // Fast Scroll Index
    private String[] sections;

    Typeface boldTypeface;
    Typeface regularTypeface;

    public PodcastAdapter(Context context, String listType) {
        this.context = context;
        this.listType = listType;

        this.resources = context.getResources();
        // A failure decoding either GIF, including missing GIF library classes, is logged and
        // reported instead of crashing, and the adapter then runs without sound bars.
        try {
            playingGif = new GifDrawable(resources, R.drawable.soundbars_blue);
            staticGif = new GifDrawable(resources, R.drawable.soundbars_blue_static);
        } catch (IOException | Resources.NotFoundException | IllegalStateException | ExceptionInInitializerError | NoClassDefFoundError e) {
            e.printStackTrace();
            LogHelper.logWarn(TAG, e, "NowPlayingViewHolder --> Exception while trying to load the GIF - " + e);
            CrashReporterHolder.INSTANCE.report(e);
        }

        regularTypeface = TypefaceHelper.getInstance().getLight();
        boldTypeface = TypefaceHelper.getInstance().getRegular();

        PreferenceStore2.getInstance().loadLastPlayedAudiobookId();
    }

    public void bindRow(final PodcastViewHolder holder, int position) {
        // Color selected row items differently
        if (isSelected(position)) {
            // Selected rows get a fixed blue background with white text, whatever the theme.
            holder.rowLayout.setBackgroundColor(Color.parseColor("#1DA1F2"));

            holder.trackName.setTextColor(Color.WHITE);
            holder.secondaryText.setTextColor(Color.WHITE);
            holder.durationText.setTextColor(Color.WHITE);
            holder.playedPercentage.setTextColor(Color.WHITE);
        } else {
            holder.trackName.setTextColor(ThemeColors.primaryTextColor);
            holder.secondaryText.setTextColor(ThemeColors.secondaryTextColor);
            holder.durationText.setTextColor(ThemeColors.secondaryTextColor);
            holder.playedPercentage.setTextColor(ThemeColors.secondaryTextColor);

            // Color non-selected row items according to the theme
            if (ThemeColors.themeStyle == 2) {
                holder.rowLayout.setBackgroundColor(ThemeColors.highlightBackground);
            } else if (ThemeColors.themeStyle == 3) {
                holder.rowLayout.setBackgroundColor(0);
            } else if (ThemeColors.themeStyle == 1 || ThemeColors.themeStyle == 0) {
                // Zebra striping for styles 0 and 1: even positions get alternateBackground and
                // odd ones are transparent, e.g. position 0 is shaded and 1 is not. Any other
                // themeStyle leaves whatever background the recycled row had.
                if (position % 2 != 0) {
                    holder.rowLayout.setBackgroundColor(0);
                } else {
                    holder.rowLayout.setBackgroundColor(ThemeColors.alternateBackground);
                }
            }
        }

        // Prepare data for this track
        final HistorySong rowItem = (HistorySong) items.get(position);
        // Stays empty for any other listType, which then falls through to the artist branch below.
        String sortParam = "";

        // Each list type has its own sort setting, which decides the subtitle shown
        switch (listType) {
            case "audiobooks":
                sortParam = PlayerSettings.sortParamForSearch;
                break;
            case "podcasts":
                sortParam = PlayerSettings.sortParamForQueue;
                break;
        }

        String artistAlbason;
        // Only the exact value Album shows the album name; Artist, empty and anything else show
        // the artist.
        switch (sortParam) {
            case "Album":
                artistAlbason = rowItem.getAlbumName();
                break;
            case "Artist":
            default:
                artistAlbason = rowItem.getArtist();
                break;
        }

        // The zero check avoids division by zero; the result is truncated, e.g. 45000 played of
        // 120000 gives 4500000 / 120000 = 37.
        int percentPlayed = rowItem.getDuration() != 0 ? (int) ((rowItem.getPlayedAt() * 100) / rowItem.getDuration()) : 0;
        String percentagePlayed = resources.getString(R.string.track_played_percentage);
        percentagePlayed = percentagePlayed + "";
        // The number is passed as a String, so the track_played_percentage format must take its
        // argument as a string placeholder or String.format throws.
        percentagePlayed = String.format(percentagePlayed, percentPlayed + "");

        // Set data according to the list types
        holder.trackName.setText(rowItem.getLabel());
        holder.secondaryText.setText(artistAlbason);
        holder.durationText.setText(rowItem.getDurationText());
        holder.playedPercentage.setText(percentagePlayed);

        if (playingGif != null && staticGif != null) {
            // Only the row whose identifier matches lastPlayedAudiobookId, ignoring case, shows
            // bars; an empty or null id hides them on every row.
            if (!TextUtils.isEmpty(PlayerSettings.lastPlayedAudiobookId) &&
                    PlayerSettings.lastPlayedAudiobookId.equalsIgnoreCase(rowItem.getIdentifier())) {
                // Animated only while the current song is included and playback is running;
                // otherwise the still GIF marks the row as last played.
                if (TrackIdStore.getInstance().isCurrentSongIncluded() && PlayHelperFunctions.playing) {
                    holder.animatedBars.setImageDrawable(playingGif);
                } else {
                    holder.animatedBars.setImageDrawable(staticGif);
                }

                holder.animatedBars.setAlpha(0.25f);
                holder.animatedBars.setVisibility(View.VISIBLE);
            } else {
                holder.animatedBars.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public PodcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is used for every viewType.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_podcast, parent, false);
        PodcastViewHolder recv = new PodcastViewHolder(this, v);
        return recv;
    }

    public void setListener(RowActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
        // Full refresh with no item animations; the section maps are not rebuilt here.
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int i) {
        // Unboxes the start position stored under that section name; i must index into sections.
        String section = sections[i];
        return (int) sectionStartPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int i) {
        try {
            // An empty map means there are no sections, so every position reports section 0.
            if (positionToSection.size() > 0) {
                // A position with no entry falls back to the value stored under key size() - 1,
                // e.g. with 5 entries keyed 0 to 4 position 7 gets the entry for 4. Any exception,
                // such as a null map, yields section 0.
                Integer pos = (Integer) positionToSection.get(i);
                if (pos != null) {
                    return pos;
                }
                // Positions past the last mapped one belong to the last section
                return (Integer) positionToSection.get(positionToSection.size() - 1);
            }
            return 0;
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
        // items is null until setItems is first called.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only PodcastViewHolder, so the cast holds.
        bindRow((PodcastViewHolder) holder, position);
    }
}
