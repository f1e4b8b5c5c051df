/*
 * Full-screen preview of one background image whose drawable id comes in the "selBgNo" extra;
 * tapping anywhere finishes the activity.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one background (drawable id in extra "selBgNo", sent by the background picker) over the
 * whole screen. A tap closes the preview.
 */
public class BgPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView preview = new ImageView(this);
        preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP scales the image to cover the whole view, cutting off what overflows rather
        // than leaving bars.
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object backgroundId = getIntent().getSerializableExtra("selBgNo");
        // Only an Integer extra is used as a resource id; a missing or other-typed extra leaves
        // the view empty, still closable by a tap.
        if (backgroundId instanceof Integer) {
            preview.setImageResource((Integer) backgroundId);
        }
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(preview);
    }
}
