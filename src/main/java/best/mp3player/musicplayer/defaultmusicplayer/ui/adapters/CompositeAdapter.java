/*
 * Merges up to five section adapters built from LibraryData (albums, artists and three track
 * lists) into one RecyclerView list, with a title row in front of each section. The constructor
 * creates only the sections whose lists are non-empty, always in the same order, and records one
 * row type per row in rowTypes. Title text arrives later through setFixedRows, which keys each
 * title by its list position. Binding, item ids and view creation read the row type, then pass the
 * call to that section's adapter with a position made local by toAdapterPosition. Each section
 * adapter reports its changes through an observer that relays them to this adapter.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.core.search.LibraryData;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.VisitorAcceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 Combines several section adapters and their title rows into one list.
 Row types: 0 title row, 1 header adapter, 2 item adapter,
 3 first songs adapter, 4 second songs adapter, 5 third songs adapter.
 */
public class CompositeAdapter extends RecyclerView.Adapter {

    /**
     * Title rows keyed by their list position, each value a MenuEntry. Its size is the number of
     * title rows that getItemCount adds to the section counts.
     */
    private SparseArray fixedRows = new SparseArray();

    /**
     * One row type per list row, indexed by list position and filled once in the constructor.
     */
    private ArrayList rowTypes;

    final Context context;

    /**
     * Set by the section observers to whether the section that just changed still has any rows.
     */
    boolean hasItems;

    RecyclerView.Adapter headerAdapter;

    RecyclerView.Adapter firstSongsAdapter;

    RecyclerView.Adapter secondSongsAdapter;

    RecyclerView.Adapter thirdSongsAdapter;

    RecyclerView.Adapter itemAdapter;

    /**
     * Passed unchanged to every section adapter the constructor creates.
     */
    private ItemIndexCallback settings;

    /**
     * Layout inflated for title rows in onCreateViewHolder; textColorRes is handed to their
     * HeaderViewHolder.
     */
    private int itemLayoutId;

    private int textColorRes;

    String title;

    Refreshable rowListener;

    Typeface titleTypeface;
    Typeface bodyTypeface;

    public CompositeAdapter(
            Context context,
            int itemLayoutId,
            int textColorRes,
            String title,
            LibraryData libraryData,
            Activity extras,
            Refreshable rowListener,
            ItemIndexCallback settings) {

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayoutId = itemLayoutId;

        this.textColorRes = textColorRes;

        this.rowListener = rowListener;

        this.context = context;

        titleTypeface = TypefaceHelper.getInstance().getRegular();

        bodyTypeface = TypefaceHelper.getInstance().getLight();

        rowTypes = new ArrayList();

        this.title = title;

        this.settings = settings;


        // The call order fixes the section order, so row types 1 to 5 appear in ascending runs.
        // toAdapterPosition depends on this order when it subtracts the row counts of earlier
        // sections.
        addHeaderAdapter(libraryData.getAlbums(), extras);

        addItemAdapter(libraryData.getArtists(), extras);

        addFirstSongsAdapter(
                libraryData.getPodcasts(),
                libraryData.getAudiobooks(),
                extras);

        addSecondSongsAdapter(libraryData.getAudiobookKeys(), libraryData.getPodcastKeys(), extras);

        addThirdSongsAdapter(libraryData.getTracks(), libraryData.getArtistIds(), extras);
    }


    /**
     * When the list has rows, adds one title row type 0 and then one type 1 row per element. A
     * null or empty list leaves headerAdapter null, and every later use checks for that.
     */
    private void addHeaderAdapter(List albums, Activity extras) {
        if (albums != null && albums.size() > 0) {

            headerAdapter = new AlbumAdapter(this, settings, albums, extras);
            headerAdapter.registerAdapterDataObserver(new HeaderAdapterObserver(this));

            //Add header title
            rowTypes.add(0);
            for (LocalSong p : (List<LocalSong>) albums) {
                rowTypes.add(1);
            }
        }
    }

    private void addItemAdapter(List item, Activity extras) {

        if (item != null && item.size() > 0) {

            itemAdapter = new ArtistAdapter(this, settings, item, extras);
            itemAdapter.registerAdapterDataObserver(new ItemAdapterObserver(this));

            //Add header title
            rowTypes.add(0);
            for (LocalAlbum p : (List<LocalAlbum>) item) {
                rowTypes.add(2);
            }
        }
    }

    /**
     * Adds the last section, type 5, built from the tracks with the artist ids as its second list.
     * It is skipped entirely when the track list is null or empty.
     */
    private void addThirdSongsAdapter(List song, ArrayList artistKeys, Activity extras) {
        if (song != null && song.size() > 0) {

            thirdSongsAdapter = new TrackAdapter(this, settings, song, artistKeys, extras);
            thirdSongsAdapter.registerAdapterDataObserver(new AlbumAdapterObserver(this));

            //Add header title
            rowTypes.add(0);
            for (VisitorAcceptor s : (List<VisitorAcceptor>) song) {
                rowTypes.add(5);
            }
        }
    }

    /**
     * Adds the type 4 section only when audiobookKeys has rows, with podcastKeys as the second
     * list for its TrackAdapter.
     */
    private void addSecondSongsAdapter(
            List audiobookKeys,
            ArrayList podcastKeys,
            Activity extras) {
        if (audiobookKeys != null && audiobookKeys.size() > 0) {

            secondSongsAdapter = new TrackAdapter(this, settings, audiobookKeys, podcastKeys, extras);
            secondSongsAdapter.registerAdapterDataObserver(new TrackDataObserver(this));

            //Add header title
            rowTypes.add(0);
            for (VisitorAcceptor s : (List<VisitorAcceptor>) audiobookKeys) {
                rowTypes.add(4);
            }
        }
    }

    /**
     * Adds the type 3 section from the podcast list, with audioBookKeys as the TrackAdapter's
     * second list.
     */
    private void addFirstSongsAdapter(List podcastList, ArrayList audioBookKeys, Activity extras) {
        if (podcastList != null && podcastList.size() > 0) {
            firstSongsAdapter = new TrackAdapter(this, settings, podcastList, audioBookKeys, extras);

            firstSongsAdapter.registerAdapterDataObserver(new SongsAdapterObserver(this));

            //Add header title
            rowTypes.add(0);
            for (VisitorAcceptor s : (List<VisitorAcceptor>) podcastList) {
                rowTypes.add(3);
            }
        }
    }

    /**
     * Reads the type recorded for this list position. ArrayList.get throws for a position past the
     * end of rowTypes.
     */
    public int getRowType(int position) {

        return (int) rowTypes.get(position);
    }

    public boolean isFixedRow(int position) {

        return fixedRows.get(position) != null;
    }

    /**
     * Turns a list position into a position inside the section adapter of the given type, or
     * returns -1 for a title row. For example, with titles keyed at 0 and 4 and a header section
     * of 3 rows, position 5 of type 2 gives -2 for the two titles, then -3 for the header section,
     * so the result is 0.
     */
    public int toAdapterPosition(int position, int type) {
        if (isFixedRow(position)) {
            return -1;
        }

        // Skip the title rows placed at or before this position
        int offset = 0;
        // SparseArray keeps its keys ascending, so this loop stops at the first title placed after
        // the position.
        for (int i = 0; i < fixedRows.size()
                && ((MenuEntry) fixedRows.valueAt(i)).order <= position; i++) {

            offset--;
        }

        // Skip the rows of every section placed before this one
        switch (type) {
            // The cases fall through, so a type 5 row subtracts the counts of sections 4, 3, 2 and
            // 1, and a type 2 row subtracts only section 1. A type 1 row loses only the title
            // rows.
            case 5:
                if (secondSongsAdapter != null) {
                    offset -= secondSongsAdapter.getItemCount();
                }

            case 4:
                if (firstSongsAdapter != null) {
                    offset -= firstSongsAdapter.getItemCount();
                }

            case 3:
                if (itemAdapter != null) {
                    offset -= itemAdapter.getItemCount();
                }

            case 2:
                if (headerAdapter != null) {
                    offset -= headerAdapter.getItemCount();
                }
        }

        return position + offset;
    }

    /**
     * Replaces all title rows. Each entry's order becomes its id plus its index after sorting, so
     * every earlier title pushes later ones down by one row. For example, ids 0 and 3 become keys
     * 0 and 4: one title, three content rows, then the second title.
     */
    public void setFixedRows(MenuEntry[] entries) {
        fixedRows.clear();


        // The entries must come out in list order, because the index i is counted as the number of
        // titles before each entry.
        Arrays.sort(entries, new SectionComparator(this));

        for (int i = 0; i < entries.length; ++i) {
            MenuEntry menuEntry = entries[i];
            menuEntry.order = menuEntry.id + i;
            fixedRows.append(menuEntry.order, menuEntry);
        }
        // notify that the whole data set changed
        notifyDataSetChanged();
    }

    /**
     * Sums every section's rows plus one per title row. This total must match the size of
     * rowTypes, or positions past it cannot be resolved.
     */
    @Override
    public int getItemCount() {
        int count = 0;

        if (headerAdapter != null) {
            count += headerAdapter.getItemCount();
        }


        if (itemAdapter != null) {
            count += itemAdapter.getItemCount();
        }


        if (firstSongsAdapter != null) {
            count += firstSongsAdapter.getItemCount();
        }


        if (secondSongsAdapter != null) {
            count += secondSongsAdapter.getItemCount();
        }

        if (thirdSongsAdapter != null) {
            count += thirdSongsAdapter.getItemCount();
        }


        if (fixedRows != null) {
            count += fixedRows.size();
        }

        return count;
    }

    @Override
    public long getItemId(int position) {

        int sectionType = getRowType(position);

        long id = 0;

        switch (sectionType) {
            case 0:
                // Title ids count down from Integer.MAX_VALUE in key order: the first title gets
                // MAX_VALUE and the second MAX_VALUE - 1.
                id = Integer.MAX_VALUE - fixedRows.indexOfKey(position);
                break;

            case 1:
                id = headerAdapter.getItemId(
                        toAdapterPosition(position, sectionType)
                );
                break;


            case 2:
                id = itemAdapter.getItemId(
                        toAdapterPosition(position, sectionType)
                );
                break;

            case 3:
                id = firstSongsAdapter.getItemId(
                        toAdapterPosition(position, sectionType)
                );
                break;

            case 4:
                id = secondSongsAdapter.getItemId(
                        toAdapterPosition(position, sectionType)
                );
                break;

            case 5:
                id = thirdSongsAdapter.getItemId(
                        toAdapterPosition(position, sectionType)
                );
                break;

        }

        return id;
    }

    /**
     * Returns the same value as getRowType, so a section adapter's onCreateViewHolder receives
     * this list's type (1 to 5), not a type of its own.
     */
    @Override
    public int getItemViewType(int position) {
        return (int) rowTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int sectionType = getRowType(position);
        switch (sectionType) {
            // A title entry must be keyed at this position, set by setFixedRows; otherwise
            // fixedRows.get returns null here.
            case 0:
                ((HeaderViewHolder) holder).
                        titleView.setText(((MenuEntry) fixedRows.get(position)).title);
                break;

            case 1:
                if (headerAdapter != null) {
                    headerAdapter.onBindViewHolder(
                            holder, toAdapterPosition(position, sectionType));
                }
                break;

            case 2:
                if (itemAdapter != null) {

                    itemAdapter.onBindViewHolder(
                            holder, toAdapterPosition(position, sectionType));
                }
                break;

            case 3:
                if (firstSongsAdapter != null) {
                    firstSongsAdapter.onBindViewHolder(
                            holder, toAdapterPosition(position, sectionType));
                }
                break;

            case 4:
                if (secondSongsAdapter != null) {
                    secondSongsAdapter.onBindViewHolder(
                            holder, toAdapterPosition(position, sectionType));
                }
                break;

            case 5:
                if (thirdSongsAdapter != null) {
                    thirdSongsAdapter.onBindViewHolder(
                            holder, toAdapterPosition(position, sectionType));
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A missing section adapter falls through to the next one
        switch (viewType) {
            // Title rows use the layout and text colour passed to the constructor.
            case 0:
                View headerView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
                return new HeaderViewHolder(context, headerView, textColorRes);

            // The section adapter receives viewType unchanged, the value 1 to 5 from rowTypes.
            case 1:
                if (headerAdapter != null) {
                    return headerAdapter.onCreateViewHolder(parent, viewType);
                }

            case 2:
                if (itemAdapter != null) {
                    return itemAdapter.onCreateViewHolder(parent, viewType);
                }

            case 3:
                if (firstSongsAdapter != null) {
                    return firstSongsAdapter.onCreateViewHolder(parent, viewType);
                }

            case 4:
                if (secondSongsAdapter != null) {
                    return secondSongsAdapter.onCreateViewHolder(parent, viewType);
                }

            case 5:
                if (thirdSongsAdapter != null) {
                    return thirdSongsAdapter.onCreateViewHolder(parent, viewType);
                }
        }

        // Reached for a type outside 0 to 5, or when no adapter from the matching section onward
        // exists.
        return null;
    }
}
