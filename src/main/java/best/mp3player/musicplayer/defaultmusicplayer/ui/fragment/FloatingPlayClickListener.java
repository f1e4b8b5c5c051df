/*
 * Click handler that forwards each tap on its view to the floating player fragment's
 * togglePlayPause.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.view.View;

class FloatingPlayClickListener implements View.OnClickListener {
    final FloatingPlayDialogFragment fragment;

    FloatingPlayClickListener(FloatingPlayDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    public void onClick(View view) {
        fragment.togglePlayPause();
    }
}
