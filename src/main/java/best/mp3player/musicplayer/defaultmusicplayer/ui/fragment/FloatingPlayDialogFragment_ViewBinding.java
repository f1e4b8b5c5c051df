/*
 * Looks up eleven views of the floating play dialog by resource id inside the given root view and
 * assigns each one to a field of the fragment. All lookups happen in the constructor, so the
 * fields are set as soon as the binding is created.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RoundedImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FloatingPlayDialogFragment_ViewBinding implements Unbinder {

    /**
     * Every lookup is required, so the layout must contain all eleven ids; ButterKnife's Utils
     * raises an error naming the field when an id is missing from source.
     */
    public FloatingPlayDialogFragment_ViewBinding(FloatingPlayDialogFragment fragment, View source) {
        // findRequiredViewAsType also casts the found view to the given class, so a layout view of
        // another type fails here rather than at first use.
        fragment.mAlbumArtImage = Utils.findRequiredViewAsType(source, R.id.image_album_art, "field 'mAlbumArtImage'", RoundedImageView.class);
        fragment.mPlayPauseImage = Utils.findRequiredViewAsType( source, R.id.image_play_pause, "field 'mPlayPauseImage'", ImageView.class);
        fragment.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", AppCompatSeekBar.class);
        fragment.mSongRunTimeText = Utils.findRequiredViewAsType(source, R.id.tv_song_runtime, "field 'mSongRunTimeText'", TextView.class);
        fragment.mSongTotalTimeText = Utils.findRequiredViewAsType(source, R.id.tv_song_totaltime, "field 'mSongTotalTimeText'", TextView.class);
        fragment.mSongNameText = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mSongNameText'", TextView.class);
        fragment.mArtistNameText = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'mArtistNameText'", TextView.class);
        fragment.mAppNameText = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mAppNameText'", TextView.class);
        // Plain findRequiredView only checks that the view is present and does no cast; the same
        // holds for mInnerWindow below.
        fragment.mRootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
        fragment.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.tv_constraint_layout, "field 'mConstraintLayout'", ConstraintLayout.class);
        fragment.mInnerWindow = Utils.findRequiredView(source, R.id.inner_window, "field 'mInnerWindow'");
    }

    /**
     * Has no body, so the fragment's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
