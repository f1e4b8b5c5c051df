/*
 * Shows a translation-help dialog from the settings screen. Four string resources are joined with
 * blank lines into one message. That message becomes the content of a custom-image
 * SweetAlertDialog with the music_default drawable and a plain OK button.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

class TranslationHelpClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    TranslationHelpClickListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StringBuilder messageBuilder = new StringBuilder("");
        // getText returns each resource as a CharSequence, but appending it to the builder and
        // calling toString below drops any styling, so only plain text reaches the dialog.
        messageBuilder.append(activity.getText(R.string.translation_help_1)).append("\n\n");
        messageBuilder.append(activity.getText(R.string.translation_help_2)).append("\n\n");
        messageBuilder.append(activity.getText(R.string.translation_help_3)).append("\n\n");
        messageBuilder.append(activity.getText(R.string.translation_help_4));
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText(activity.getString(R.string.translation_help));
        // Passes the text built above as the content text; SweetAlert 1.6.2 has no overload with the
        // extra boolean flag.
        sweetAlertDialog.setContentText(messageBuilder.toString());
        sweetAlertDialog.setCustomImage(R.drawable.music_default);
        sweetAlertDialog.setConfirmText("OK");
        sweetAlertDialog.show();
    }
}
