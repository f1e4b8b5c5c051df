/*
 * Deletes tracks from storage and from the app's library after the user confirms in a dialog, and
 * gets SD card access through the Storage Access Framework when needed. deleteWithConfirm opens
 * the dialog and hands the ids, choice and callback to the confirm listener. deleteByChoice sends
 * the work either to deleteTrack or to deleteTracksUsingChoice, which runs deleteTrack on each row
 * of a cursor. deleteFile tries a plain delete first, then a DocumentFile found under the tree URI
 * that the static onActivityResult saves in PreferenceStore2. Each step returns one of the integer
 * result codes listed above.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import androidx.documentfile.provider.DocumentFile;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 * Delete result codes: 0 = success, -1 = failure,
 * 1 = SD card permission needed, 2 = SD card permission wrong.
 */
public class DeleteHelper {

    final static String TAG = LogHelper.toLogTag("MyDeleteHelper");
    public static boolean deleteInProgress = false;
    Activity activity = null;
    public DeleteHelper(Activity mActivity){
        this.activity = mActivity;
    }
    /**
     * Nothing is deleted here. The Yes button passes this helper, the ids, the choice and the
     * callback to ConfirmDeleteListener.
     */
    private void showConfirmDialog(final String choice, final List trackIds, String trackName, final ResultCallback callback) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(activity.getString(R.string.confirm_delete_text));
        sweetAlertDialog.setContentText(trackName);
        sweetAlertDialog.setConfirmText(activity.getString(R.string.yes_text));
        sweetAlertDialog.setConfirmClickListener(new ConfirmDeleteListener(this, trackIds, choice,callback));

        sweetAlertDialog.setCancelText(activity.getString(R.string.no_text));
        sweetAlertDialog.setCancelClickListener(new CancelDialogListener(this));

        sweetAlertDialog.show();
    }

    void showPermissionDialog(String permissionMessage) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this.activity, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(this.activity.getString(R.string.permission_needed));
        sweetAlertDialog.setContentText(permissionMessage);
        sweetAlertDialog.setConfirmText(this.activity.getString(R.string.ok_capital_text));
        sweetAlertDialog.setConfirmClickListener(new OpenDocumentTreeListener(this));
        sweetAlertDialog.setCancelText(this.activity.getString(R.string.no_text));
        sweetAlertDialog.setCancelClickListener(new PermissionRequestListener(this));

        // The dialog is not shown over a finishing or destroyed activity, so in that case the
        // permission request is dropped without notice.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            sweetAlertDialog.show();
        }
    }

    /**
     * Example: a file on removable storage that File.delete cannot remove still exists, so on
     * Lollipop and above it goes on to deleteViaDocumentTree. A file that no longer exists after a
     * failed delete returns -1 without trying the tree.
     */
    private int deleteFile(File file) {

        if (file.delete()) {
            return 0;
        }

        /* if plain deletion failed on Lollipop+, try again through the granted document tree */
        if (file.exists() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return deleteViaDocumentTree(file);
        }
        else {
            return -1;
        }

    }

    /**
     * Returns 1 when no tree URI is stored yet, so the caller can ask the user to pick one.
     * Returns 2 when a URI exists but the file is not found under it. Otherwise it returns 0 or -1
     * from DocumentFile.delete.
     */
    private int deleteViaDocumentTree(File file) {

        /* Get cached URI from PreferenceStore */
        String cacheUri = PreferenceStore2.getInstance().getUriForSdCard();

        if (cacheUri == null || cacheUri.length() <= 0) { //Request permission on first scope.
            return 1;
        }

        DocumentFile documentFile = findDocumentFile(file);

        /* If we found document file, return its deleted status, else return wrong permission code */
        if (documentFile != null) {
            return documentFile.delete() ? 0 : -1;

        } else {
            return 2;
        }
    }

    /**
     * requestCode is not read, so any RESULT_OK result is taken as a tree pick. The URI is stored
     * and a persistable grant is taken, so deleteViaDocumentTree can use it after a restart. No
     * delete is retried here, which is why the toast asks the user to repeat the action.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void onActivityResult(int requestCode, int resultCode, Intent resultIntent,
                                   Activity activity)
    {
        int takeFlags;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /* Check if this is a callback intent from SAF */
            if (resultCode == Activity.RESULT_OK) {
                Uri treeUri = resultIntent.getData();
                /* Save uri to preferences */
                PreferenceStore2.getInstance().saveSdCardUri(treeUri.toString());

                /* Get persistable permission */
                takeFlags = resultIntent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                Toast.makeText(activity, R.string.try_operation_again, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the path relative to the storage root and passes each segment in turn to findFile, starting
     * from the stored tree URI. A null at any step stops the walk and is returned.
     */
    private DocumentFile findDocumentFile(File file){

        /* Get parent storage root from given file's path */
        String root = getStorageRoot(file);

        if (root == null) {
            return null;
        }

        /* Path of the file relative to its storage root */
        try {
            // Example: with root /storage/ABCD-1234 and file /storage/ABCD-1234/Music/a.mp3, the
            // +1 skips the slash and leaves Music/a.mp3.
            root = file.getCanonicalPath().substring(root.length() + 1);
        } catch (IOException e) {
            return null;
        }

        Uri sdUri = Uri.parse(PreferenceStore2.getInstance().getUriForSdCard());

        if(sdUri == null){
            return null;
        }

        // The tree URI is treated as the storage root. If a subfolder was granted, the first
        // segment is not found, null comes back, and deleteViaDocumentTree reports code 2.
        DocumentFile root_doc = DocumentFile.fromTreeUri(activity, sdUri);
        DocumentFile new_file = root_doc;


        String[] parts = root.split("\\/");

        for(int i=0;i< parts.length; i++){
            new_file = new_file.findFile(parts[i]);

            if(new_file == null){
                break;
            }
        }

        return new_file;
    }

    /**
     * Returns the first removable root that prefixes the file's canonical path, or null. A file on
     * primary storage gets null, because those roots leave the primary volume out.
     */
    private String getStorageRoot(File file) {
        String[] roots = getExternalStorageRoots();

        try {
            for (String root : roots) {
                if (file.getCanonicalPath().startsWith(root)) {
                    return root;
                }
            }
        } catch (IOException e) {
            /* a path that cannot be resolved has no storage root */
        }

        return null;
    }

    /**
     * Each secondary volume root comes from cutting its app files directory at /Android/data, so
     * /storage/ABCD-1234/Android/data/pkg/files/external gives /storage/ABCD-1234. The primary
     * directory and null entries for unmounted volumes are skipped. Paths are made canonical so
     * they compare with the canonical file paths in getStorageRoot.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String[] getExternalStorageRoots() {
        List<String> out = new ArrayList<>();

        for (File file : activity.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(activity.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index >= 0) {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        /* keep the unresolved path */
                    }
                    out.add(path);
                }
            }
        }

        return out.toArray(new String[out.size()]);
    }


    // <--- Delete logics begin here ---->

    public void deleteWithConfirm(String choice,List trackIds,String messageText,ResultCallback callback){
        showConfirmDialog(choice,trackIds,messageText,callback);
    }
    /**
     * "track" deletes the single track with that id. "album", "artist" and "genre" treat trackId
     * as the id of that group and delete each of its tracks. Any other string, including one in
     * different case, is logged and returns -1.
     */
    final int deleteByChoice(String trackId,String choice){
        final int AID = 0;
        final int BID = 1;
        final int CID = 2;
        final int DID = 3;
        int choiceId;
        switch(choice){
            case "artist":
                choiceId = CID;
                break;
            case "album":
                choiceId = BID;
                break;
            case "genre":
                choiceId = DID;
                break;
            case "track":
                choiceId = AID;
                break;
            default:
                choiceId = -1;
                break;
    }

    switch(choiceId){
        case AID:
            return this.deleteTrack(trackId);
        case BID:
            return this.deleteTracksUsingChoice(trackId,"album");
        case CID:
            return this.deleteTracksUsingChoice(trackId,"artist");
        case DID:
            return this.deleteTracksUsingChoice(trackId,"genre");
        default:
            LogHelper.logVerbose(TAG, "default case: should not have come here.");
            return -1;
    }

}
    /**
     * The file path is read from the Song's getPath(). The app's track record is removed only
     * after the file delete returns 0. Codes 1 and 2 are passed back unchanged so the caller can
     * ask for SD card access. An unknown id returns -1.
     */
    private int deleteTrack(String trackId) {

        final Song song = MediaUtils.getTrackObjForSongId(trackId,activity);
        if(song != null) {

            final File file = new File(song.getPath());
            final int deleteStatus = deleteFile(file);
            LogHelper.logInfo(TAG, "deleteTrack() :: Finished deleting file : " + file.getAbsolutePath() + " with code : " + describeDeleteCode(deleteStatus));

            if (deleteStatus == 0) {

                // Runs only once the file is gone, so after a permission-blocked attempt the user
                // can grant access and retry on the same track.
                MediaUtils.deleteTrack(activity, trackId, song.getDescription());
                return 0;
            } else {
                return deleteStatus;
            }
        } else {

            LogHelper.logWarn(TAG, "deleteTrack --> thisTrack is NULL for track ID :" + trackId);
            return -1;
        }

    }

    /**
     * pId must parse as a long, or Long.parseLong throws. Column 0 of each row is the track id.
     * Tracks already deleted before a failure stay deleted. An empty cursor returns 0.
     */
    private int deleteTracksUsingChoice(String pId, String choice){
        Cursor cursor = null;
        cursor = CursorFactory.getLevelTwoCursor(activity, Long.parseLong(pId), choice);

        if(cursor != null){
            while(cursor.moveToNext()){
                final String trackId = cursor.getString(0);
                final int code = deleteTrack(trackId);

                if(code != 0){
                    /* Stop at the first failure and report its code */
                    MediaUtils.closeCursor(cursor);
                    return code;
                }
            }

            MediaUtils.closeCursor(cursor);
            return 0;
        } else {
            LogHelper.logWarn(TAG, "deleteTracksUsingChoice --> cursor is NULL for ID :" + pId + " choice : " + choice);
            return -1;
        }
    }

    /**
     * Any other value, for example 5, gives "UNDEFINED_CODE : 5".
     */
    private String describeDeleteCode(int code){
        switch(code){
            case 0: return "DELETE_SUCCESS";
            case -1: return "DELETE_FAILURE";
            case 1 : return "SDCARD_PERMISSION_NEEDED";
            case 2 : return "SDCARD_PERMISSION_WRONG";
        }

        return "UNDEFINED_CODE : " + code;
    }

    /**
     * The reported exception carries only a fixed message, so the code and the choice appear only
     * in the log line.
     */
    final void logDeleteFailure(int deleteStatus,String choice){
        LogHelper.logInfo(TAG, "logDeleteFailureNonFatal() :: Delete Operation failure with deleteCode : " + describeDeleteCode(deleteStatus)+" and choice : "+choice);
        final PiException ex = new PiException("MyDeleteHelper Delete Failure");
        CrashReporterHolder.reporter.recordException(ex);
    }
}
