/*
 * Fragment that shows the album art for one position in the playback queue. newInstance packs the
 * track id and position into arguments, and onCreateView reads them back; it shows a placeholder
 * for the id "-1" and otherwise attaches a LayoutChangeRetryListener to the reveal layout.
 * loadAlbumArt turns an id into an image URI, and loadArt picks a rounded or plain Glide request
 * by API level. The Glide targets and listeners receive this fragment and read its albumArt,
 * revealLayout and trackId. onResume reloads the art when the queue entry at this fragment's
 * position no longer matches trackId.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverLoader;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.codetail.widget.RevealFrameLayout;

public class PlayAlbumArtFragment extends Fragment {

    static final String TAG = LogHelper.toLogTag("PlayAlbumArtFragment");
    /**
     * Both views are assigned in onCreateView, and the load methods and Glide targets use them
     * afterwards, so any load must follow view creation.
     */
    ImageView albumArt;
    RevealFrameLayout revealLayout;
    /**
     * Starts as the argument value and is replaced in onResume when the queue entry has changed;
     * AlbumArtTarget compares it with the now-playing song to decide on the reveal.
     */
    String trackId;
    int position;

    /**
     * Create an instance of PlayAlbumArtFragment for the given track ID
     */

    public static final PlayAlbumArtFragment newInstance(String trackId, int position) {
        PlayAlbumArtFragment fragment = new PlayAlbumArtFragment();
        Bundle args = new Bundle(2);
        args.putString("trackId", trackId);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Numeric ids are resolved to a local Song and its cover URI, and a null lookup loads nothing.
     * Other ids become a thumbnail URL from YoutubeUtil, loaded with override on. getActivity() is
     * dereferenced, so the fragment must be attached.
     */
    final void loadAlbumArt(String trackId) {
        if (!YoutubeUtil.isNotNumeric(trackId)) {
            Song track = MediaUtils.getTrackObjForSongId(trackId, getActivity().getApplicationContext());
            if (track != null) {
                Uri artUri = new SongCoverLoader().getCoverUri(track, getActivity());
                this.loadArt(artUri, false);
            }
        } else {
            this.loadArt(Uri.parse(YoutubeUtil.getThumbnailUrl(trackId)), true);
        }
    }

    /**
     * Pre-API-19 path with no corner rounding; with override on, the request also keeps the
     * fetched source data in the disk cache (DiskCacheStrategy.DATA).
     */
    private void loadPlainArt(Uri uri, boolean override) {
        RequestBuilder<Bitmap> GlideRequest = Glide.with(getActivity().getApplicationContext()).asBitmap();
        GlideRequest.load(uri);
        GlideRequest = GlideRequest.placeholder(R.drawable.music_default);
        GlideRequest = GlideRequest
                .error(R.drawable.music_default);
        GlideRequest = GlideRequest.dontAnimate();
        GlideRequest.listener(new GlideFallbackRequestListener(this, uri));
        if (override) {
            GlideRequest.placeholder(R.drawable.music_default);
            GlideRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        GlideRequest.into(new AlbumArtImageTarget(this, albumArt));
    }

    /**
     * Used for a null URI on pre-API-19 devices; it loads the bundled music_default drawable
     * through a reveal target.
     */
    private void loadDefaultArt() {
        RequestBuilder<Bitmap> GlideRequest = Glide.with(getActivity().getApplicationContext()).asBitmap();
        GlideRequest = GlideRequest.load(R.drawable.music_default);
        GlideRequest = GlideRequest.error(R.drawable.music_default);
        GlideRequest = GlideRequest.dontAnimate();
        GlideRequest = GlideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        GlideRequest.into(new CircularRevealImageTarget(this, albumArt));
    }

    /**
     * Rounds all four corners with a 5px radius and no margin. The result goes to AlbumArtTarget,
     * which may run the circular reveal.
     */
    private void loadRoundedArt(Uri uri, boolean override) {
        RequestBuilder<Bitmap> GlideRequest = Glide.with(getActivity().getApplicationContext()).asBitmap();
        GlideRequest.load(uri);
        GlideRequest = GlideRequest.error(R.drawable.music_default);
        GlideRequest = GlideRequest.dontAnimate();
        GlideRequest = GlideRequest.transform(new RoundedCornerTransform(getActivity(), 5, 0));
        GlideRequest.listener(new AlbumArtLoadListener(this, uri));
        if (override) {
            GlideRequest.placeholder(R.drawable.music_default);
            GlideRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        GlideRequest.into(new AlbumArtTarget(this, albumArt));
    }

    final void loadDefaultRoundedArt() {
        // Checks isAdded() first, since building the request dereferences getActivity().
        if (this.isAdded()) {
            RequestBuilder<Bitmap> GlideRequest = Glide.with(getActivity().getApplicationContext()).asBitmap();
            GlideRequest = GlideRequest.load(R.drawable.music_default);
            GlideRequest = GlideRequest.error(R.drawable.music_default);
            GlideRequest = GlideRequest.dontAnimate();
            GlideRequest = GlideRequest.transform(new RoundedCornerTransform(getActivity(), 5, 0));
            GlideRequest = GlideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            GlideRequest.into(new CircularRevealBitmapTarget(this, albumArt));
        }
    }

    /**
     * Choice table: a URI on API 19 or higher gives rounded art, and a URI on an older API gives
     * plain art. A null URI gives the rounded or plain default drawable on the same API split.
     */
    private void loadArt(Uri uri, boolean override) {
        if (uri != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                this.loadRoundedArt(uri, override);
            } else {
                this.loadPlainArt(uri, override);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            this.loadDefaultRoundedArt();
        } else {
            this.loadDefaultArt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A queue no longer than position leaves the art alone. For example, a fragment built for
        // position 3 with id "42" switches to "57" and loads its art once queue entry 3 becomes
        // "57".
        if (position < PlaybackQueue.getInstance().getSongs().size()) {
            if (!trackId.equals(PlaybackQueue.getInstance().getSongs().get(position))) {
                trackId = (String) PlaybackQueue.getInstance().getSongs().get(position);
                loadAlbumArt(trackId);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.song_play_fragment, container, false);
        albumArt = (ImageView) rootView.findViewById(R.id.albumArt);
        revealLayout = (RevealFrameLayout) rootView.findViewById(R.id.revealFrameLayout);
        Bundle args = getArguments();
        // trackId is dereferenced below, so the arguments must contain it, as newInstance ensures.
        trackId = args.getString("trackId");
        position = getArguments().getInt("position");


        // "-1" marks no track: Glide loads a null model, so only the music_default placeholder
        // shows. OutOfMemoryError is caught as well as Exception, so neither ends view creation.
        if (trackId.equals("-1")) {
            try {
                RequestBuilder GlideRequest = Glide.with(getActivity()).load((String) null).placeholder(R.drawable.music_default);
                GlideRequest.into(albumArt);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporterHolder.reporter.logException(e);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                CrashReporterHolder.reporter.logException(e);
            }
        } else {
            // Runs only while either static is still 0: it stores the screen width in
            // selectedIndex and the height in lastSelectedMode, so later fragments skip the
            // display query.
            if (MediaUtils.selectedIndex == 0 || MediaUtils.
                    lastSelectedMode == 0) {
                DisplayMetrics size = new DisplayMetrics();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                display.getMetrics(size);
                int width = size.widthPixels;
                int height = size.heightPixels;
                MediaUtils.lastSelectedMode = height;
                MediaUtils.selectedIndex = width;
            }
            // For a real id this method starts no load itself; its last step is this listener,
            // which receives the fragment.
            revealLayout.addOnLayoutChangeListener(new LayoutChangeRetryListener(this));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
