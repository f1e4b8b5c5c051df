/*
 * Binds one artist row, held as a LocalAlbum, and handles its taps. bind applies selection colors
 * when a SelectableAdapter is set. It then fills the three text views from items at the given
 * position, not from the object passed in. Outside selection mode a tap opens the artist's song
 * list; inside it, the tap reports the position to the ItemIndexCallback. The overflow button
 * opens a popup menu whose listener and delete callback call back into this holder.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.adapters.NativeAdsBetterRecyclerAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderActivity;

import java.util.List;

public class ArtistViewHolder
        extends BaseViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    private static String TAG = LogHelper.toLogTag("ArtistViewHolder");
    ConstraintLayout layoutOuter;
    TextView titleView;
    TextView albumCountView;
    TextView durationView;
    Activity activity;
    LocalAlbum artist;
    private SelectableAdapter selection;
    /**
     * The list given by the adapter; bind and toggleSelection index into it by position.
     */
    private List items;
    private ItemIndexCallback itemListener;
    ImageView overflowButton;

    public ArtistViewHolder(Activity activity, View itemView, ItemIndexCallback itemListener, List items, SelectableAdapter selection) {
        super(itemView);
        layoutOuter = itemView.findViewById(R.id.artist_layout_outer);
        titleView = itemView.findViewById(R.id.tv_track_name);
        albumCountView = itemView.findViewById(R.id.artist_no_album);
        durationView = itemView.findViewById(R.id.tv_track_duration);
        titleView.setTypeface(TypefaceHelper.getInstance().getRegular());
        albumCountView.setTypeface(TypefaceHelper.getInstance().getRegular());
        durationView.setTypeface(TypefaceHelper.getInstance().getRegular());
        this.activity = activity;
        this.items = items;
        this.selection = selection;
        overflowButton = itemView.findViewById(R.id.my_overflow);
        this.itemListener = itemListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        overflowButton.setOnClickListener(new ArtistOverflowListener(this));
    }

    /**
     * Acts only for a position inside items and only when the adapter is a
     * NativeAdsBetterRecyclerAdapter; with 3 items, for example, position 3 is ignored.
     */
    public void toggleSelection(int pos) {
        if (pos >= 0) {
            if (items != null && items.size() > pos) {

                if (selection instanceof NativeAdsBetterRecyclerAdapter){
                    ((NativeAdsBetterRecyclerAdapter)selection).toggleSelection(pos);

                }
            }
        }
    }

    @Override
    public void bind(Object obj, int position) {
        // The passed object is kept for clicks and the menu, while the texts below come from
        // items.get(position).
        artist = (LocalAlbum) obj;
        if (selection != null) {
            if (selection.isSelected(position)) {
                // Selected rows use a fixed highlight with white text. Unselected rows reset to
                // theme colors, so a recycled row loses any old highlight.
                layoutOuter.setBackgroundColor(Color.parseColor("#1DA1F2"));
                albumCountView.setTextColor(Color.WHITE);
                durationView.setTextColor(Color.WHITE);
                titleView.setTextColor(Color.WHITE);
            } else {
                int colorPrimary = MediaUtils.getThemeAttributeValue(activity, R.attr.colorPrimary);
                int primaryTextColor = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorPrimary);
                int secundaryTextcolor = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorSecondary);
                this.layoutOuter.setBackgroundColor(colorPrimary);
                this.durationView.setTextColor(secundaryTextcolor);
                this.albumCountView.setTextColor(secundaryTextcolor);
                this.titleView.setTextColor(primaryTextColor);
            }
        }
        // With an empty list, the texts and the overflow visibility are left as they were.
        if (items.size() > 0) {
            // This local variable shadows the artist field; the field is not changed here.
            LocalAlbum artist = (LocalAlbum) items.get(position);
            titleView.setText(artist.getName());
            // Each text is a number followed by a space and a localized label; for example, 5
            // gives "5 " plus the R.string.albums text.
            albumCountView.setText(artist.getTrackCount() + " " + activity.getString(R.string.albums));
            durationView.setText(artist.getYear() + " " + activity.getString(R.string.tracks_with_no));
            if (selection != null)
                overflowButton.setVisibility(selection.isSelected(position) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    void showPopupMenu(View view, Activity activity, LocalAlbum artist, int position) {
        // inflate menu
        if (!MainActivity.Companion.isSelectionModeActive()) {
            PopupMenu popup = new PopupMenu(activity, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_non_track, popup.getMenu());
            // Unlike the album menu, no edit item is added here.
            Long artistId = artist.getAlbumId();
            artist.getName();
            popup.setOnMenuItemClickListener(new ArtistMenuListener(this, activity, artistId, position));
            popup.show();
        }
    }

    @Override
    public void onClick(View view) {
        // -1 means the holder has no adapter position; such a click is only logged.
        if (getAdapterPosition() != -1) {
            if (!MainActivity.Companion.isSelectionModeActive()) {
                Intent send = new Intent(activity, SongsUnderActivity.class);
                // The song list screen receives "Artist", the ID from getAlbumId and the name as
                // extras.
                send.putExtra("X", "Artist");
                send.putExtra("id", artist.getAlbumId());
                send.putExtra("title", artist.getName());
                activity.startActivity(send);
            } else {
                if (itemListener != null) {
                    itemListener.onIndexSelected(getAdapterPosition());
                }
            }

        } else {
            LogHelper.logWarn(TAG, "onClick --> getAdapterPosition() returning NO_POSITION. Not gonna do anything for this click");
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press; with no listener it is not consumed.
        if (itemListener != null) {
            return itemListener.isIndexEnabled(getAdapterPosition());
        }
        return false;
    }
}
