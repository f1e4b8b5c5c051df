/*
 * Dialog button listener that makes a given audio URI the device's default ringtone. On success it
 * toasts and logs an analytics event. It then either shows the rating dialog or calls
 * onRingtoneApplied, depending on PlayerSettings.skipSuccessDialog. From Android 6 on it first
 * checks write-settings access and, without it, only opens the system screen for granting it.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

class RingtoneSetListener implements DialogInterface.OnClickListener {
    final RingdroidEditActivity activity;
    final Uri uri;

    RingtoneSetListener(RingdroidEditActivity ringdroidEditActivity, Uri mUri) {
        this.activity = ringdroidEditActivity;
        this.uri = mUri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Since Android 6 changing the default ringtone needs the write-settings permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the grant the ringtone is left unchanged, and the user has to tap again
            // after granting it.
            if (Settings.System.canWrite(activity)) {
                RingtoneManager.setActualDefaultRingtoneUri(activity,
                        RingtoneManager.TYPE_RINGTONE,
                        uri);
                Toast.makeText(activity, R.string.ringtone_changed_toast,
                        Toast.LENGTH_SHORT).show();
                FirebaseAnalyticsLogger.getInstance().logEventName("Ringtone_Changed_Successfully");
                // With skipSuccessDialog set, no dialog appears and onRingtoneApplied runs at
                // once.
                if (!PlayerSettings.skipSuccessDialog) {
                    MediaUtils.showRatingDialog(activity, activity.getString(R.string.success_text), activity.getString(R.string.ringtone_change_success));
                } else {
                    activity.onRingtoneApplied();
                }
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI makes the settings screen open directly on this app's own
                // entry.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                Toast.makeText(activity, R.string.ringtone_changed_permission_toast,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Before Android 6 there is no runtime grant, so the same success steps run without a
            // check.
            RingtoneManager.setActualDefaultRingtoneUri(activity,
                    RingtoneManager.TYPE_RINGTONE,
                    uri);
            Toast.makeText(activity, R.string.ringtone_changed_toast,
                    Toast.LENGTH_SHORT).show();
            FirebaseAnalyticsLogger.getInstance().logEventName("Ringtone_Changed_Successfully");

            if (!PlayerSettings.skipSuccessDialog) {
                MediaUtils.showRatingDialog(activity, activity.getString(R.string.success_text), activity.getString(R.string.ringtone_change_success));
            } else {
                activity.onRingtoneApplied();
            }
        }
    }
}
