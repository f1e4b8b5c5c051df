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

import com.bumptech.glide.c_2;
import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.c0;

import io.codetail.widget.RevealFrameLayout;

public class PlayAlbumArtFragment extends androidx.fragment.app.l {

    static final String TAG = LogHelper.makeTag("PlayAlbumArtFragment");
    ImageView albumArt;
    RevealFrameLayout revealLayout;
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
        fragment.x1(args);
        return fragment;
    }

    final void loadAlbumArt(String trackId) {
        // Numeric IDs are looked up as local songs; any other ID loads a thumbnail URL with
        // override set.
        if (!YoutubeUtil.isNotNumeric(trackId)) {
            Song track = MediaUtils.getTrackObjForSongId2(trackId, s().getApplicationContext());
            // If no song is found, nothing is loaded and the current image stays.
            if (track != null) {
                Uri artUri = new SongCoverLoader().getCoverUri(track, s());
                this.loadArt(artUri, false);
            }
        } else {
            this.loadArt(Uri.parse(YoutubeUtil.getThumbnailUrl(trackId)), true);
        }
    }

    private void loadPlainArt(Uri uri, boolean override) {
        l GlideRequest = c_2.v(s().getApplicationContext()).e();
        GlideRequest.N0(uri);
        GlideRequest = (l) GlideRequest.i0(R.drawable.music_default);
        GlideRequest = (l) GlideRequest
                .l(R.drawable.music_default);
        GlideRequest = (l) GlideRequest.m();
        GlideRequest.M0(new GlideFallbackRequestListener(this, uri));
        if (override) {
            GlideRequest.i0(R.drawable.music_default);
            GlideRequest.h(c0.c);
        }
        GlideRequest.H0(new AlbumArtImageTarget(this, albumArt));
    }

    private void loadDefaultArt() {
        l GlideRequest = c_2.v(s().getApplicationContext()).e();
        GlideRequest = GlideRequest.O0(R.drawable.music_default);
        GlideRequest = (l) GlideRequest.l(R.drawable.music_default);
        GlideRequest = (l) GlideRequest.m();
        GlideRequest = (l) GlideRequest.h(c0.a_2);
        GlideRequest.H0(new CircularRevealImageTarget(this, albumArt));
    }

    private void loadRoundedArt(Uri uri, boolean override) {
        l GlideRequest = c_2.v(s().getApplicationContext()).e();
        GlideRequest.N0(uri);
        GlideRequest = (l) GlideRequest.l(R.drawable.music_default);
        GlideRequest = (l) GlideRequest.m();
        // Corners are rounded by 5 pixels on every side, with no margin.
        GlideRequest = (l) GlideRequest.s0(new RoundedCornerTransform(s(), 5, 0));
        GlideRequest.M0(new AlbumArtLoadListener(this, uri));
        if (override) {
            GlideRequest.i0(R.drawable.music_default);
            GlideRequest.h(c0.c);
        }
        GlideRequest.H0(new AlbumArtTarget(this, albumArt));
    }

    final void loadDefaultRoundedArt() {
        if (this.a0()) {
            l GlideRequest = c_2.v(s().getApplicationContext()).e();
            GlideRequest = GlideRequest.O0(R.drawable.music_default);
            GlideRequest = (l) GlideRequest.l(R.drawable.music_default);
            GlideRequest = (l) GlideRequest.m();
            GlideRequest = (l) GlideRequest.s0(new RoundedCornerTransform(s(), 5, 0));
            GlideRequest = (l) GlideRequest.h(c0.a_2);
            GlideRequest.H0(new CircularRevealBitmapTarget(this, albumArt));
        }
    }

    private void loadArt(Uri uri, boolean override) {
        if (uri != null) {
            // API 19 and above gets rounded corners; older versions load plain art. A null uri
            // falls back to the default drawable.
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
    public void K0() {
        super.K0();
        // If the queue still has an entry at this position and it holds a different ID, the
        // fragment takes that ID and reloads. An out-of-range position leaves the art alone.
        if (position < PlaybackQueue.getInstance().getSongs().size()) {
            if (!trackId.equals(PlaybackQueue.getInstance().getSongs().get(position))) {
                trackId = (String) PlaybackQueue.getInstance().getSongs().get(position);
                loadAlbumArt(trackId);
            }
        }
    }


    @Override
    public void t0() {
        super.t0();
    }

    @Override
    public View s0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.song_play_fragment, container, false);
        albumArt = (ImageView) rootView.findViewById(R.id.albumArt);
        revealLayout = (RevealFrameLayout) rootView.findViewById(R.id.revealFrameLayout);
        Bundle args = x();
        // trackId must be non-null, since equals is called on it below.
        trackId = args.getString("trackId");
        position = x().getInt("position");


        // The ID "-1" shows only the default drawable and registers no layout listener.
        if (trackId.equals("-1")) {
            // Errors, including OutOfMemoryError, are logged and swallowed, so the view is still
            // returned.
            try {
                l GlideRequest = (l) c_2.w(s()).r(null).i0(R.drawable.music_default);
                GlideRequest.K0(albumArt);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporterHolder.reporter.logException(e);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                CrashReporterHolder.reporter.logException(e);
            }
        } else {
            // Screen width and height are measured once and cached in MediaUtils; a zero in either
            // field triggers a fresh measurement.
            if (MediaUtils.selectedIndex == 0 || MediaUtils.
                    lastSelectedMode == 0) {
                DisplayMetrics size = new DisplayMetrics();
                Display display = s().getWindowManager().getDefaultDisplay();
                display.getMetrics(size);
                int width = size.widthPixels;
                int height = size.heightPixels;
                MediaUtils.lastSelectedMode = height;
                MediaUtils.selectedIndex = width;
            }
            revealLayout.addOnLayoutChangeListener(new LayoutChangeRetryListener(this));
        }

        return rootView;
    }

    @Override
    public void v0() {
        super.v0();
    }
}
