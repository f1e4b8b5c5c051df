/*
 * Binds a list of albums into grid cells. Each cell gets theme-dependent background colors, the
 * album title in the regular typeface, and cover art loaded by Glide from the MediaStore album-art
 * URI for the album's numeric id. AlbumViewHolder reads this adapter's albums list on click, so
 * every entry must be a LocalSong. Item ids are plain positions.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;

import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter {
	
	private Activity activity;
	/**
	 * AlbumViewHolder reads this list through the adapter it is bound to.
	 */
	List albums;

	/**
	 * The typeface is fetched once in the constructor and reused for every bound cell.
	 */
	Typeface typeface;

	// VARIABLE  TO SET ALBUM ART
	float artSize;
	
	//constructor
	public AlbumsAdapter(Activity activity, List albums) {
		this.activity = activity;
		this.albums = albums;
		
		typeface = TypefaceHelper.getInstance().getRegular();
		
		// 150 dp converted to pixels for this screen, e.g. 450 px at a density of 3.0; it sets the
		// square size Glide decodes to.
		artSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics());
	}
	
	public void bindAlbum(final AlbumViewHolder holder, int position) {

		// Changes for Themes	
			if(ThemeColors.themeType == 2) {
				// Theme type 2 makes the card transparent and gives the lower area
				// glossBackgroundColor; any other type gives backgroundColor.
				holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
				holder.lowerLayout.setBackgroundColor(ThemeColors.glossBackgroundColor);
			}
			else{
		holder.lowerLayout.setBackgroundColor(ThemeColors.backgroundColor);
			}
			
			//Set Themes for CardView
			if(PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
		// When the saved theme path is AppBaseTheme_Dark, both card and lower area take
		// color_primary_dark, replacing the color set just above.
		holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.color_primary_dark));
				holder.lowerLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_primary_dark));
			}
			else{
		// In the non-dark case lowerLayout is set to backgroundColor again, so this value replaces
		// the glossBackgroundColor chosen for theme type 2.
		holder.lowerLayout.setBackgroundColor(ThemeColors.backgroundColor);
			}
		
		// Set AlbumName
		holder.albumName.setText(((LocalSong)albums.get(position)).getTitle());
		holder.albumName.setTextColor(ThemeColors.textColor);
		holder.albumName.setTypeface(typeface);
		
		// Set Albumart
		Uri sArtworkUri = Uri
		.parse("content://media/external/audio/albumart");
		
		Uri uri = ContentUris.withAppendedId(sArtworkUri, ((LocalSong)albums.get(position)).getNumericId());
		
		// The default music drawable shows while loading and when the load fails, such as for an
		// album without art. The request then decodes at artSize square, skips the memory cache
		// and center-crops into the cell.
		BaseRequestOptions request = (RequestBuilder) ((RequestBuilder) Glide.with(activity).load(uri)
		.placeholder(R.drawable.music_default))
		.error(R.drawable.music_default);
		
		((RequestBuilder) ((RequestBuilder) ((RequestBuilder) request.override((int)artSize, (int)artSize))
		.skipMemoryCache(true))
		.centerCrop())
		.into(holder.albumArt);
	}

	@Override
	public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The view is inflated against the parent for layout params but not attached, leaving
		// attachment to RecyclerView.
		View itemView=	LayoutInflater.from(activity).inflate(R.layout.album_inside_artist_grid_inner, viewGroup, false);
		return new AlbumViewHolder(activity, itemView);
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindAlbum((AlbumViewHolder) holder, position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes when entries are inserted or removed before
		// it.
		return position;
	}
}
