/*
 * Binds one album row in a RecyclerView and handles its taps. bind stores the album, paints
 * selection colors when a SelectableAdapter is set, fills the title and artist, and loads round
 * album art through Glide. Outside selection mode a tap opens the album's song list; inside it,
 * the tap forwards the position to the ItemIndexCallback. A long press asks that callback whether
 * to consume it. The overflow button builds the popup menu, and its listener and delete callback
 * reach back into this holder's album, activity and toggleSelection.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Menu;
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
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderActivity;

import java.util.List;

public class AlbumViewHolder
        extends BaseViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    private static String TAG = LogHelper.toLogTag("AlbumViewHolder");
    ConstraintLayout layoutOuter;
    TextView nameView;
    TextView artistView;
    ImageView artView;
    Activity activity;
    LocalSong album;
    /**
     * May be null; in that case bind leaves the colors and the overflow visibility as they were.
     */
    private SelectableAdapter selection;
    private ItemIndexCallback itemListener;
    ImageView overflowButton;
    private float thumbnailSize;

    public AlbumViewHolder(Activity activity, View itemView, ItemIndexCallback itemListener, List items, SelectableAdapter selection) {
        super(itemView);
        layoutOuter = itemView.findViewById(R.id.album_layout_outer);
        nameView = itemView.findViewById(R.id.album_name);
        artistView = itemView.findViewById(R.id.album_artist);
        artView = itemView.findViewById(R.id.album_art);
        this.activity = activity;
        overflowButton = itemView.findViewById(R.id.my_overflow);
        nameView.setTypeface(TypefaceHelper.getInstance().getRegular());
        artistView.setTypeface(TypefaceHelper.getInstance().getRegular());
        this.itemListener = itemListener;
        this.selection = selection;
        // Converts 45dp to pixels for the art thumbnail. At density 2.0 this gives 90; at 1.5 it
        // gives 67.5, which becomes 67 when cast to int for Glide.
        thumbnailSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, activity.getResources().getDisplayMetrics());
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        overflowButton.setOnClickListener(new AlbumOverflowListener(this));
    }

    /**
     * Toggles selection only when an album is bound and the adapter is a
     * NativeAdsBetterRecyclerAdapter. A negative position, no bound album or any other adapter
     * leaves selection unchanged.
     */
    public void toggleSelection(int pos) {
        if (pos >= 0 && album != null) {


            if (selection instanceof NativeAdsBetterRecyclerAdapter){
                ((NativeAdsBetterRecyclerAdapter)selection).toggleSelection(pos);

            }
        }
    }

    @Override
    public void bind(Object adapter, int position) {
        this.album = (LocalSong) adapter;
        if (selection != null) {
            if (selection.isSelected(position)) {
                // Selected rows get a fixed highlight background with white text. Unselected rows
                // go back to the theme's primary and text colors, which also clears an old
                // highlight on a recycled row.
                layoutOuter.setBackgroundColor(Color.parseColor("#1DA1F2"));
                nameView.setTextColor(Color.WHITE);
                artistView.setTextColor(Color.WHITE);
            } else {
                int colorPrimary = MediaUtils.getThemeAttributeValue(activity, R.attr.colorPrimary);
                int primaryTextColor = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorPrimary);
                int secundaryTextcolor = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorSecondary);
                this.layoutOuter.setBackgroundColor(colorPrimary);
                this.artistView.setTextColor(secundaryTextcolor);
                this.nameView.setTextColor(primaryTextColor);
            }
        }
        nameView.setText(album.getTitle());
        artistView.setText(album.getArtistName());
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, album.getNumericId());
        // The default round drawable shows while the art loads and also when it fails to load;
        // circle crop makes the loaded art round.
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> options = com.bumptech.glide.Glide.with(activity).load(albumArtUri)
                .placeholder(R.drawable.music_default_round_small)
                .error(R.drawable.music_default_round_small)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
        // Decodes to the fixed thumbnail size rather than to the view's measured size.
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = options.override((int) thumbnailSize, (int) thumbnailSize);
        request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        request.into(artView);
        // INVISIBLE hides the overflow button on selected rows but keeps its space, so the text
        // layout does not shift.
        if (selection != null)
            overflowButton.setVisibility(selection.isSelected(position) ? View.INVISIBLE : View.VISIBLE);

    }

    void showPopupMenu(View view, Activity activity, LocalSong album, int position) {
        // inflate menu
        if (!MainActivity.Companion.isSelectionModeActive()) {
            PopupMenu popup = new PopupMenu(activity, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_non_track, popup.getMenu());
            // The edit item is added in code on top of the shared non-track menu, and
            // AlbumMenuListener opens the edit screen for it.
            popup.getMenu().add(Menu.NONE, R.id.cnt_mnu_edit, Menu.NONE, R.string.h1_edit_info);
            Long albumId = album.getNumericId();
            album.getTitle();
            // The position passed here is the one the delete callback toggles later.
            popup.setOnMenuItemClickListener(new AlbumMenuListener(this, activity, albumId, position));
            popup.show();
        }
    }

    @Override
    public void onClick(View view) {
        // -1 means the holder has no adapter position, for example while its item is being
        // removed; such a click is only logged.
        if (getAdapterPosition() != -1) {
            if (!MainActivity.Companion.isSelectionModeActive()) {
                Intent send = new Intent(activity, SongsUnderActivity.class);
                send.putExtra("X", "Album");
                // The song list screen receives "Album", the numeric ID and the title as extras.
                send.putExtra("id", album.getNumericId());
                send.putExtra("title", album.getTitle());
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
        if (itemListener != null) {
            // Returning true consumes the long press, so no click follows; with no listener the
            // press is not consumed.
            return itemListener.isIndexEnabled(getAdapterPosition());
        }
        return false;
    }
}
