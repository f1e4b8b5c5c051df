/*
 * Builds a share dialog in code around a screenshot of the host window, captured in the
 * constructor so it shows the screen as it was before the dialog appeared. Clicking the button
 * saves that bitmap to the device image store, then sends its URI with the current track title
 * through a chooser. Any failure ends in a toast, and the dialog dismisses itself after either
 * outcome.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

/**
 * "Share a post" dialog of the player screen: shows a screenshot of the activity taken when the
 * dialog is created, and its button shares that picture (with the title of the song now playing)
 * through the system chooser.
 */
public class SharePostHelper extends Dialog implements View.OnClickListener {

    final Activity activity;
    private Bitmap screenshot;

    public SharePostHelper(Activity activity) {
        super(activity);
        this.activity = activity;
        this.screenshot = takeScreenshot(activity);
    }

    private static Bitmap takeScreenshot(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        // A window not yet laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so no screenshot is taken; the preview stays empty and sharing ends in the
        // toast.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        ImageView preview = new ImageView(getContext());
        preview.setAdjustViewBounds(true);
        if (screenshot != null) {
            preview.setImageBitmap(screenshot);
        }
        // The preview gets zero base height and weight 1, so it is sized from leftover height
        // while the button keeps its wrapped height.
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button shareButton = new Button(getContext());
        shareButton.setText(R.string.share_using);
        shareButton.setOnClickListener(this);
        root.addView(shareButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        // The title is read at click time, so it names the track playing when sharing, which may
        // differ from the one in the screenshot.
        String title = NowPlayingState.getTrackTitle();
        String path = null;
        if (screenshot != null) {
            try {
                // insertImage returns the new image's URI as a string, or null when the insert
                // fails; a caught exception is logged and also leaves path null, so both cases
                // reach the toast.
                path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), screenshot,
                        title != null ? title : "", null);
            } catch (Exception e) {
                LogHelper.logError("SharePostHelper", e, "insertImage failed");
            }
        }
        if (path == null) {
            Toast.makeText(activity, R.string.unable_to_share, Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_using)));
        dismiss();
    }
}
