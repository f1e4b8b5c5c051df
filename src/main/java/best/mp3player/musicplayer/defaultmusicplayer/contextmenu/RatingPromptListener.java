/*
 * Handles the confirm tap on a SweetAlert rating prompt by closing it, setting
 * PlayerSettings.alreadyRated, and opening a titleless custom rating dialog. The dialog's cancel
 * button and rating bar get listeners built from this instance and the new dialog, which gives
 * them access to the activity and source fields.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class RatingPromptListener implements SweetAlertDialog.OnSweetClickListener {

    final SweetAlertDialog sweetAlertDialog;
    final Activity activity;
    /**
     * Not read in this class; it is kept on the instance that the two dialog listeners receive.
     */
    final String source;

    RatingPromptListener(SweetAlertDialog sweetAlertDialog, Activity activity, String source) {
        this.sweetAlertDialog = sweetAlertDialog;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sweetAlertDialog.dismiss();
        // Set as soon as the user accepts the prompt, before any star is chosen, so it stays true
        // even if the second dialog is declined.
        PlayerSettings.alreadyRated = true;
        Dialog customRatingDialog = new Dialog(activity);
        customRatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customRatingDialog.setContentView(R.layout.final_rating_dialog);

        RatingBar dummyRatingBar = customRatingDialog.findViewById(R.id.dummy_ratingbar);
        Button cancelRatingPrompt = customRatingDialog.findViewById(R.id.cancel_dialog_button);
        cancelRatingPrompt.setOnClickListener(new NoThanksClickListener(this, customRatingDialog));
        dummyRatingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, customRatingDialog));
        // Back presses and outside taps are ignored, so the dialog stays open until code dismisses
        // it.
        customRatingDialog.setCancelable(false);
        customRatingDialog.setCanceledOnTouchOutside(false);
        customRatingDialog.show();
    }

}
