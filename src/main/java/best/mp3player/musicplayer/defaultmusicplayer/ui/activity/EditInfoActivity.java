/*
 * Lets the user edit either one track's title, album, artist and genre, or one album's name, and
 * pick a new cover image from the gallery. onCreate reads the intent extras: a song id with album
 * id -1 selects track mode, and an album id other than -1 with an album name selects album mode.
 * It fills the EditText fields from MediaStore and shows the cover in two image views through
 * Glide. pickAlbumArt and onActivityResult store the picked image's file path in user_Photo_Url.
 * The done menu item calls saveChanges, which writes MediaStore rows, the album art row and the
 * SongCoverDao record, reloads tracks and layouts, then finishes and recreates
 * MediaUtils.currentActivity; when PiUtil.isAndroid10OrAbove() is true it only shows an error
 * message and finishes.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.SongCoverInfoBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.SongCoverInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverDao;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverLoader;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Set;

/**
 * Activity to edit song metadata and album art.
 */
public class EditInfoActivity extends AppCompatActivity
{

    /**
     * Log tag used by the LogHelper warnings in pickAlbumArt and by the MethodLogger calls around
     * onCreate.
     */
    private static String TAG = LogHelper.toLogTag("EditInfoActivity");

    /**
     * Request code passed to startActivityForResult in pickAlbumArt and matched in
     * onActivityResult before the returned image is read.
     */
    int SELECT_PICTURE = 1007; // request code for picking an image

    /**
     * Filesystem path of the cover to save. onActivityResult sets it from the picked image's DATA
     * column, and onCreate fills it from MediaUtils.getAlbumArtPath only while it is still null.
     * saveAlbumArt and writeTrackMetadata receive it as is, so it can be null.
     */
    String user_Photo_Url = null;   //user change image url from gallery

    ImageView outerAlbumArtImageView;
    /**
     * Stays -1 in track mode; onCreate sets it from the editAlbumId extra. saveAlbumEdits and
     * syncAlbumIdFromTrack overwrite it from cursors, and saveAlbumArt uses the current value as
     * the album art row id, so it must be assigned before that call.
     */
    long albumId = -1;
    ImageView mainAlbumArtImageView;


    /**
     * Track id from the editSongId extra. It is parsed with Long.parseLong and Integer.parseInt,
     * so in track mode it must be a numeric string.
     */
    String songId = null;
    /**
     * Album name from the editAlbumName extra. Together with an albumId other than -1, a non-null
     * value selects album mode in onCreate and saveChanges.
     */
    String albumName = null;

    EditText title;
    EditText album;
    EditText artist;
    EditText genre;                    //user editibale TextViews
    /**
     * albumIdInTracks is the album id the track had when the screen opened, or albumId in album
     * mode; syncAlbumIdFromTrack compares against it. albumIdFor256px is the first column of the
     * level-three album cursor and is later the id for the level-two track cursor in
     * saveAlbumEdits.
     */
    long albumIdInTracks, albumIdFor256px;
    Typeface typeface;
    /**
     * Genre whose member list contained the track in onCreate. It stays null when no genre
     * matched, and updateGenreName puts its text straight into the selection.
     */
    Long genre_id;


    /**
     * Baseline values read from MediaStore in onCreate, compared by isFieldChanged to decide which
     * columns to write. They stay empty strings in album mode, and a cursor may hand back null for
     * any of them.
     */
    private String originalTitle = "";
    private String originalAlbum = "";
    private String originalArtist = "";
    /**
     * Row count returned by the update in updateTrackRows. It stays 0 when no field changed, and
     * then showSaveToast shows no success message.
     */
    private int numRowsEdited = 0;

    ScrollView outerWindow;
    LinearLayout fullContainer;
    TextView titleTV, albumTV, artistTV, genreTV, touchHereTV;
    Button cancel;
    /**
     * 256dp converted to pixels in onCreate and cast to int as the Glide override size; on a
     * display with density 3.0 this is 768 pixels.
     */
    float mScale;

    /**
     * Saves updated track metadata for the given song and cover path.
     */
    private void writeTrackMetadata(long trackId, String updatedPath) {
        // Records the edited title, album and cover path under a key derived from the track, using
        // the Song held in the selection state.
        SongCoverDao repository = SongCoverDao.getInstance(getApplicationContext());
        // Only a track present in SelectionState's selected map, keyed by the id as a string, gets
        // a record; otherwise the method writes nothing.
        Song hm = SelectionState.instance.getSelectedMap().get(String.valueOf(trackId));

        if (hm != null) {
            String updateTitle = title.getText().toString();
            String updateAlbum = album.getText().toString();

            SongCoverInfoBuilder builder = new SongCoverInfoBuilder();
            builder.setSongName(updateTitle);
            builder.setAlbumName(updateAlbum);
            builder.setSongId(trackId);
            builder.setSongCoverPath(updatedPath);
            builder.setFileSize(hm.getFileSize());
            builder.setDurationMs(hm.getDuration());
            SongCoverInfo song = builder.build();
            // The key uses the Song's stored title, size and duration, not the edited title, so it
            // is built from what the Song object held before this save.
            String key = ConcatKeyUtil.formConcatKey(hm.getFileSize(), hm.getDuration(), hm.getSongTitle());
            repository.insertOrUpdateSongCover(key, song);
        }
    }

    /**
     * Shows a toast after saving edits, either success or Android Q message.
     */
    private void showSaveToast() {
        // A positive count from updateTrackRows means at least one MediaStore row was updated.
        if (numRowsEdited > 0) {
            Toast.makeText(this, getString(R.string.track_info_updated_toast), Toast.LENGTH_LONG).show();
        } else if (PiUtil.isAndroid10OrAbove()) {
            Toast.makeText(this, PiUtil.getErrorMessage(getApplicationContext()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a note on Android 10 that metadata editing is limited.
     */
    private void showAndroid10Notice() {
        // Called in onCreate right after setContentView, so the note view already exists; the note
        // is made visible only when this check passes.
        if (PiUtil.isAndroid10OrAbove()) {
            TextView note = findViewById(R.id.tv_note_for_q_users);
            note.setTextColor(ThemeColors.secondaryTextColor);
            note.setText("Note: Editing metadata is not supported in Android 10 yet. We are working on a fix!!");
            note.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates title and album fields are not empty; shows toast if empty.
     */
    private boolean hasEmptyRequiredFields() {
        String newTitle = title.getText().toString();
        String newAlbum = album.getText().toString();
        // Text is trimmed first, so a title of "   " counts as empty. Title is checked before
        // album, so at most one warning toast appears per call.
        if (TextUtils.isEmpty(newTitle.trim())) {
            Toast.makeText(this, R.string.track_empty_warning_toast, Toast.LENGTH_SHORT).show();
            return true;
        } else if (TextUtils.isEmpty(newAlbum.trim())) {
            Toast.makeText(this, R.string.album_empty_warning_toast, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Returns true if the field content differs from the original value.
     */
    private boolean isFieldChanged(String original, String current) {
        // A null current value counts as unchanged. A null original against non-null text counts
        // as changed, since equals(null) is false. For example, original "Song" and current "Song
        // " is a change.
        if (current == null)
            return false;
        return !current.equals(original);
    }

    /**
     * Saves edited album name and art to MediaStore and refreshes media and UI.
     */
    private void saveAlbumEdits() {
        // The write path runs only when PiUtil.isAndroid10OrAbove() is false; otherwise the else
        // branch reports the attempt and closes the screen.
        if (!PiUtil.isAndroid10OrAbove()) {
            String newAlbum;
            newAlbum = album.getText().toString();
            // Blank album text stops the save with a warning and leaves the activity open so the
            // user can correct it.
            if (newAlbum.trim().length() <= 0) {
                Toast.makeText(this, R.string.album_empty_warning_toast, Toast.LENGTH_SHORT).show();
                return;
            }

            ContentValues values = new ContentValues();
            ContentResolver contentResolver = getApplicationContext().getContentResolver();
            final Uri uri = Media.EXTERNAL_CONTENT_URI;
            values.put(Media.ALBUM, newAlbum);
            // The selection matches every audio row whose ALBUM_ID equals albumId, so res is the
            // number of tracks renamed; with albumId 42 it reads album_id LIKE "42".
            final String where = AudioColumns.ALBUM_ID + " LIKE \"" + albumId + "\"";
            int res = contentResolver.update(uri, values, where, null);

            Cursor albumIdCursorIntheLevelTwo = null;
            try {
                // Reads the first track row for albumIdFor256px and takes its ALBUM_ID as the new
                // albumId before saveAlbumArt runs, because saveAlbumArt reads that field.
                albumIdCursorIntheLevelTwo = CursorFactory.getLevelTwoCursor(this, albumIdFor256px, "track");
                if (albumIdCursorIntheLevelTwo != null && albumIdCursorIntheLevelTwo.getCount() > 0 && albumIdCursorIntheLevelTwo.moveToFirst()) {
                    int columnIndex = albumIdCursorIntheLevelTwo.getColumnIndex(AudioColumns.ALBUM_ID);
                    albumId = albumIdCursorIntheLevelTwo.getLong(columnIndex);

                    saveAlbumArt(user_Photo_Url);
                }
                // The cursor is closed here on success and again in the catch block, so either
                // path releases it.
                MediaUtils.closeCursor(albumIdCursorIntheLevelTwo);

            } catch (Exception e) {
                CrashReporterHolder.instance.logException(e);
                MediaUtils.closeCursor(albumIdCursorIntheLevelTwo);
            }
            // Reloads tracks and refreshes all layouts before finishing so other screens see the
            // new album name.
            MediaUtils.loadAllTracks(getApplicationContext());
            PlaybackUtil.updateAllLayouts(getApplicationContext());
            Toast.makeText(this, R.string.album_info_updatd_toast, Toast.LENGTH_SHORT).show();

            // The background album update runs only when the MediaStore update changed rows, and
            // it receives the albumId reassigned above.
            if (res > 0) {
                updateAlbumInBackground(albumId, newAlbum);
            }
            finish();
            // The current activity is recreated after this one finishes so its lists are redrawn
            // with the edited data.
            if (MediaUtils.currentActivity != null) MediaUtils.currentActivity.recreate();

        } else {
            reportEditEvent("albums");
            Toast.makeText(this, PiUtil.getErrorMessage(this), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Persists track metadata and cover edits to MediaStore and caches, then refreshes UI.
     */
    private void saveTrackEdits() {
        // On a blank title or album a toast has already been shown, and the activity stays open.
        if (hasEmptyRequiredFields()) {
            return;
        }
        // Order matters: updateTrackRows sets numRowsEdited, which showSaveToast reads later; the
        // genre and cover record are written before the reload so the refreshed lists include
        // them.
        updateTrackRows();
        updateGenreName();
        // Integer.parseInt throws NumberFormatException for an id beyond int range; the result is
        // widened to long for the key lookup.
        writeTrackMetadata(Integer.parseInt(songId), user_Photo_Url);
        MediaUtils.loadAllTracks(getApplicationContext());
        PlaybackUtil.updateAllLayouts(getApplicationContext());
        showSaveToast();
        finish();
        // Same refresh step as in saveAlbumEdits: finish, then recreate the activity stored in
        // MediaUtils.currentActivity.
        if (MediaUtils.currentActivity != null) MediaUtils.currentActivity.recreate();
    }

    /**
     * Builds the diagnostic parameters describing an edit attempt.
     */
    private void reportEditEvent(String type) {
        // Builds a map of diagnostic values: a fixed version code, the device manufacturer, the
        // SDK level and where the edit came from.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_version_code", String.valueOf(11001));
        params.put("manufacture", android.os.Build.MANUFACTURER);
        params.put("os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
        // The type is "tracks", "albums" or an empty string, as chosen by saveChanges,
        // saveAlbumEdits or updateTrackRows.
        params.put("edit_from", type);
    }

    /**
     * Syncs album ID from the track level cursor and updates album cover if needed.
     */
    private void syncAlbumIdFromTrack() {
        Cursor albumIdCursor = null;
        try {
            // Re-reads the track by songId after the album text was written. If its ALBUM_ID now
            // differs from albumIdInTracks captured in onCreate, the cover is written for the new
            // album id, since albumId was just assigned.
            albumIdCursor = CursorFactory.getLevelTwoCursor(this, Long.parseLong(songId), "track");
            if (albumIdCursor != null && albumIdCursor.getCount() > 0 && albumIdCursor.moveToFirst()) {
                int albumcolumnIndex = albumIdCursor.getColumnIndex(AudioColumns.ALBUM_ID);
                albumId = albumIdCursor.getLong(albumcolumnIndex);
                if (albumIdCursor.getLong(albumcolumnIndex) != albumIdInTracks) {
                    saveAlbumArt(user_Photo_Url);
                }
            }
        } catch (Exception e) {
        } finally {
            // Exceptions from the lookup or from saveAlbumArt are swallowed, and the cursor is
            // still closed here.
            MediaUtils.closeCursor(albumIdCursor);
        }
    }

    /**
     * Updates MediaStore rows for title/album/artist when changed and runs post-save sync.
     */
    private void updateTrackRows() {
        String newTitle = title.getText().toString();
        String newAlbum = album.getText().toString();
        String newArtist = artist.getText().toString();
        boolean titleChange = isFieldChanged(originalTitle, newTitle);
        boolean albumChange = isFieldChanged(originalAlbum, newAlbum);
        boolean artistChanged = isFieldChanged(originalArtist, newArtist);
        // With no changed field the method returns before any update, leaving numRowsEdited at 0.
        if (!(titleChange || albumChange || artistChanged)) {
            return;
        }
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        Uri deleteUri = Media.EXTERNAL_CONTENT_URI;
        // Only changed columns go into the values, so unchanged fields are not rewritten.
        if (titleChange) {
            values.put(Media.TITLE, newTitle);
        }
        if (albumChange) {
            values.put(Media.ALBUM, newAlbum);
        }
        if (artistChanged) {
            values.put(AudioColumns.ARTIST, newArtist);
        }
        // The track id is passed as a bound argument to the LIKE selection, so it matches the
        // single row with that _ID.
        numRowsEdited = contentResolver.update(deleteUri, values, AudioColumns._ID + " LIKE ?", new String[]{songId});

        // Album sync runs only when the album text changed, because only then can the track's
        // album id differ.
        if (albumChange) {
            syncAlbumIdFromTrack();
        }
        // A positive count starts the background metadata task with the same values; a zero count
        // records a "tracks" edit event instead.
        if (numRowsEdited > 0) {
            notifyMediaChanged(values);
        } else {
            reportEditEvent("tracks");
        }
    }

    /**
     * Writes updated genre name into MediaStore for the current track's genre.
     */
    private void updateGenreName() {
        Uri genreUri = Genres.EXTERNAL_CONTENT_URI;
        ContentValues genreValues = new ContentValues();
        // The genre name is written on every track save, whether or not the text changed.
        String newGenreName = genre.getText().toString();
        genreValues.put(Genres.NAME, newGenreName);
        // This renames the genre row itself, so every track in that genre shows the new name. The
        // id is concatenated into the selection; for genre_id 7 it reads _id LIKE "7".
        getApplicationContext().getContentResolver().update(genreUri, genreValues, AudioColumns._ID + " LIKE \"" + genre_id + "\"", null);
    }

    /**
     * Runs the metadata update task for the changed values on a background executor.
     */
    private void notifyMediaChanged(ContentValues values) {
        // MetadataUpdateTask receives this activity and the changed values and runs on the shared
        // executor from MyApplicationHelper, off the UI thread.
        MetadataUpdateTask task = new MetadataUpdateTask(this, values);
        MyApplicationHelper.getInstance().getExecutor().execute(task);
    }

    /** Inserts the selected album art into the system's album art table. */
    public void saveAlbumArt(String albumArt) {
        ContentValues values = new ContentValues();
        ContentResolver res = getContentResolver();
        // Deletes the existing album art row for albumId and then inserts a new row that maps
        // album_id to the image path in _data.
        Uri uri = Uri.parse("content://media/external/audio/albumart");
        int result = res.delete(ContentUris.withAppendedId(uri, albumId), null, null);
        Log.d("ALbumArt", "No of album arts deleted is " + result);
        values.put("album_id", albumId);
        values.put("_data", albumArt);
        Uri newuri = res.insert(Uri.parse("content://media/external/audio/albumart"), values); // inserting the album art for the album id
        Log.d("ALbumArt", "Inserted Uri is " + newuri);


        // A non-null inserted Uri sets the static PlayActivity.isActive flag to true.
        if (newuri != null)
            PlayActivity.isActive = true;


    }

    /**
     * Invoke this if we need a new image
     */
    public void pickAlbumArt() {
        // ACTION_PICK on the images collection; the result returns to onActivityResult with
        // SELECT_PICTURE.
        Intent  editAlbumArtIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // resolveActivity checks for a handler first, and the catch covers the start failing
        // anyway; both failure paths log a warning and show the same toast.
        if (editAlbumArtIntent.resolveActivity(getPackageManager()) != null) {
            try {
            	startActivityForResult(editAlbumArtIntent, SELECT_PICTURE);
            } catch (ActivityNotFoundException exception){
                LogHelper.logWarn(TAG, exception, " editAlbumArt --> There is not appliaton to handle this intent");
                Toast.makeText(this, R.string.no_application_pick_images, Toast.LENGTH_LONG).show();
            }
        } else {
            LogHelper.logWarn(TAG, " editAlbumArt --> There is not appliaton to handle this intent");
            Toast.makeText(this, R.string.no_application_pick_images, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Saves the track or album edits, or reports that editing is not supported.
     */
    void saveChanges() {
        // The mode tests repeat onCreate's: track mode needs songId with albumId -1, album mode
        // needs albumId other than -1 with a name. If neither holds, nothing happens and the
        // screen stays open.
        if (!PiUtil.isAndroid10OrAbove()) {
            if (songId != null && albumId == -1) {
                saveTrackEdits();
            } else if (albumId != -1 && albumName != null) {
                saveAlbumEdits();
            }
        } else {
            // The nested ternary picks "tracks", "albums" or an empty string by the same mode
            // rules before the error toast is shown.
            reportEditEvent(songId != null && albumId == -1 ? "tracks" : albumId != -1 && albumName != null ? "albums" : "");
            Toast.makeText(this, PiUtil.getErrorMessage(this), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Save the updates from the user into the database
     **/
    public void updateAlbumInBackground(long rowToUpdate, String newalbumName) {
        // Run this in background
        AlbumMetadataUpdateTask task = new AlbumMetadataUpdateTask(this, rowToUpdate, newalbumName);
        // AlbumMetadataUpdateTask receives the album id and new name and runs on the shared
        // executor.
        MyApplicationHelper.getInstance().getExecutor().execute(task);
    }


    /**
     * Get new album art
     **/
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        super.onActivityResult(reqCode, resultCode, data);
        try {

            // Any result for SELECT_PICTURE with non-null data is handled, whatever the result
            // code; a null intent or another request shows the not-picked toast.
            if (reqCode == SELECT_PICTURE && data != null) {

                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Queries the picked image's DATA column for its file path. If the cursor is null,
                // the calls below throw and the outer catch shows the generic error toast.
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    user_Photo_Url = cursor.getString(columnIndex); // file path of the picked image
                } finally {
                    MediaUtils.closeCursor(cursor);
                }

                // A path must be longer than one character before it is shown; the path stays
                // stored either way and is used on save.
                if (user_Photo_Url != null && user_Photo_Url.length() > 1) {
                    try {
                        // Both views load the same file: the inner one fitCenter and the outer one
                        // centerCrop, each capped at mScale pixels. OutOfMemoryError is caught
                        // separately because it is not an Exception.
                        Glide.with(this).load(Uri.parse("file://" + user_Photo_Url))
                                .error(R.drawable.music_default)
                                .fitCenter()
                                .override((int) mScale, (int) mScale).into(mainAlbumArtImageView);
                        Glide.with(this).load(Uri.parse("file://" + user_Photo_Url))
                                .error(R.drawable.music_default)
                                .override((int) mScale, (int) mScale).centerCrop().into(outerAlbumArtImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporterHolder.instance.logException(e);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        CrashReporterHolder.instance.logException(e);
                    }
                }
            } else {
                Toast.makeText(this, R.string.image_not_picked_toast, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, R.string.something_wrong_error, Toast.LENGTH_LONG).show();
            e.printStackTrace();
            Log.d("AlbumArt Changer", "Error is " + e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        // Back asks for confirmation; the yes and no handlers are listener classes that receive
        // this activity.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setTitle(R.string.confirm_text);
        mDialog.setMessage(R.string.discard_changes_message);
        mDialog.setPositiveButton(android.R.string.yes, new EditInfoCancelClickListener(this));
        mDialog.setNegativeButton(android.R.string.no, new EditInfoDialogNoOpListener(this));
        mDialog.setIconAttribute(android.R.attr.alertDialogIcon);
        mDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MethodLogger.logMethodStart(TAG, "onCreate", 0);

        // The layout must be set before showAndroid10Notice, because that method finds its note
        // view in it.
        setContentView(R.layout.editinfo_dialog_box);
        showAndroid10Notice();

        getWindow().setBackgroundDrawable(null);
        
        Intent i = getIntent();
        // Without extras the activity shows a fixed toast and finishes, and no field is
        // initialised.
        if (i != null && i.getExtras() != null) {

            songId = i.getExtras().getString("editSongId", null);
            // getLongExtra falls back to -1, which is the value that signals track mode.
            albumId = i.getLongExtra("editAlbumId", -1);
            albumName = i.getExtras().getString("editAlbumName", null);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            typeface = TypefaceHelper.getInstance().getRegular();
            mScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256, getResources().getDisplayMetrics());

            outerWindow = (ScrollView) findViewById(R.id.outerWindow);

            // Theme type 2 puts the default background image behind the scroll view and gives the
            // inner layout a fixed background color; other themes use a plain background and black
            // bars.
            if (ThemeColors.themeType == 2) {
                outerWindow.setBackgroundResource(PlayerSettings.defaultBackgroundId);
                ((LinearLayout) findViewById(R.id.edit_info_inner)).setBackgroundColor(Color.parseColor("#77000000"));
                fullContainer = (LinearLayout) findViewById(R.id.edit_info_full);
                fullContainer.setBackgroundColor(ThemeColors.backgroundColor);
            } else {
                outerWindow.setBackgroundColor(ThemeColors.backgroundColor);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                // setNavigationBarColor and setStatusBarColor exist only from API 21, hence the
                // version check.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(Color.BLACK);
                    getWindow().setStatusBarColor(Color.BLACK);
                }
            }

            outerAlbumArtImageView = (ImageView) findViewById(R.id.outer_blur_edit_album_art);
            mainAlbumArtImageView = (ImageView) findViewById(R.id.inner_edit_album_art);
            title = (EditText) findViewById(R.id.edittext_title);

            title.setTypeface(typeface);
            title.setTextColor(ThemeColors.primaryTextColor);
            title.setHintTextColor(ThemeColors.secondaryTextColor);


            album = (EditText) findViewById(R.id.edittext_album);
            album.setTypeface(typeface);
            album.setHintTextColor(ThemeColors.secondaryTextColor);
            album.setTextColor(ThemeColors.primaryTextColor);

            artist = (EditText) findViewById(R.id.edittext_artist);
            artist.setTypeface(typeface);
            artist.setTextColor(ThemeColors.primaryTextColor);
            artist.setHintTextColor(ThemeColors.secondaryTextColor);


            genre = (EditText) findViewById(R.id.edittext_genre);
            genre.setTypeface(typeface);
            genre.setTextColor(ThemeColors.primaryTextColor);
            genre.setHintTextColor(ThemeColors.secondaryTextColor);

            titleTV = (TextView) findViewById(R.id.edit_title);
            titleTV.setTypeface(typeface);
            titleTV.setTextColor(ThemeColors.secondaryTextColor);


            albumTV = (TextView) findViewById(R.id.edit_album);
            albumTV.setTypeface(typeface);
            albumTV.setTextColor(ThemeColors.secondaryTextColor);


            artistTV = (TextView) findViewById(R.id.edit_artist);
            artistTV.setTypeface(typeface);
            artistTV.setTextColor(ThemeColors.secondaryTextColor);


            genreTV = (TextView) findViewById(R.id.edit_genre);
            genreTV.setTypeface(typeface);
            genreTV.setTextColor(ThemeColors.secondaryTextColor);


            touchHereTV = (TextView) findViewById(R.id.touch_to_edit_label);
            touchHereTV.setTextColor(ThemeColors.secondaryTextColor);

            cancel = (Button) findViewById(R.id.edit_info_cancel);
            cancel.setTypeface(typeface);

            // The cancel button and both image views get listeners that receive this activity;
            // which listener does what is set here per view.
            cancel.setOnClickListener(new DiscardChangesClickListener(this));
            outerAlbumArtImageView.setOnClickListener(new EditInfoActionClickListener(this));
            mainAlbumArtImageView.setOnClickListener(new EditInfoSecondClickListener(this));



            // Track mode: load the cover, read the current values, find the genre and capture the
            // track's album id.
            if (songId != null && albumId == -1) { //Track Album ArtView.

                Song hm = MediaUtils.getTrackObjForSongId(songId, getApplicationContext());
                if (hm != null) {

                    // SongCoverLoader supplies the cover Uri; a null result shows the default
                    // drawable in both views.
                    Uri albumArt = new SongCoverLoader().getCoverUri(hm, this); // getting the album art uri for the track


                    try {
                        if (albumArt != null) {
                            Glide.with(this).load(albumArt)


                                    .error(R.drawable.music_default)

                                    .fitCenter()
                                    .override((int) mScale, (int) mScale)
                                    .into(mainAlbumArtImageView);

                            Glide.with(this).load(albumArt)
                                    .error(R.drawable.music_default)
                                    .override((int) mScale, (int) mScale)
                                    .centerCrop()
                                    .into(outerAlbumArtImageView);

                        } else {  //Load default album art


                            Glide.with(this)
                                    .load(R.drawable.music_default)
                                    .fitCenter()
                                    .override((int) mScale, (int) mScale)
                                    .into(mainAlbumArtImageView);


                            Glide.with(this)
                                    .load(R.drawable.music_default)
                                    .override((int) mScale, (int) mScale)
                                    .centerCrop()
                                    .into(outerAlbumArtImageView);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporterHolder.instance.logException(e);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        CrashReporterHolder.instance.logException(e);
                    }

                }

                // Column order matters: the cursor reads title, album and artist by index 0, 1 and
                // 2.
                String[] EDIT_PROJECTION = new String[]{

                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ARTIST,
                };


                Uri mediaUri = Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = getApplicationContext().getContentResolver();

                Cursor cursor = cr.query(mediaUri, EDIT_PROJECTION,
                        BaseColumns._ID + " = ?", new String[]{songId}, null);
                // moveToNext from the initial position lands on the first row. With no row the
                // screen closes, and the return skips the rest of setup.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToNext();
                    originalTitle = cursor.getString(0);
                    originalAlbum = cursor.getString(1);
                    originalArtist = cursor.getString(2);
                    MediaUtils.closeCursor(cursor);

                } else {

                    Toast.makeText(this, R.string.problem_retrieving_toast,
                            Toast.LENGTH_SHORT).show();
                    MediaUtils.closeCursor(cursor);
                    finish();
                    return;
                }
                // Builds a map from every genre id to its name, then asks each genre's member list
                // for a row with this track id.
                Uri mediaUri_forGenres = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
                HashMap<String, String> genremap = new HashMap<>();
                String genreName = "";
                EDIT_PROJECTION = new String[]{Genres._ID, Genres.NAME};
                Cursor genreCursor = getApplicationContext().getContentResolver().query(mediaUri_forGenres, EDIT_PROJECTION, null, null, null);
                // A null genre cursor is treated as a retrieval failure, so the screen closes just
                // like a missing track.
                if (genreCursor == null) {
                    Toast.makeText(this, R.string.problem_retrieving_toast,
                            Toast.LENGTH_SHORT).show();
                    MediaUtils.closeCursor(genreCursor);
                    finish();
                    return;
                }
                genreCursor.moveToFirst();
                while (!genreCursor.isAfterLast()) {
                    genremap.put(genreCursor.getString(0), genreCursor.getString(1));
                    genreCursor.moveToNext();
                }
                MediaUtils.closeCursor(genreCursor);
                Set<String> keys = genremap.keySet();
                // One query runs per genre until the first match. HashMap iteration order is
                // unspecified, so for a track in several genres the chosen one is not fixed.
                for (String keyGet : keys) {
                    Cursor genreIdCursor = getApplicationContext().getContentResolver().query(MediaUtils.getMediaUriForType(keyGet), new String[]{Audio.Media.DATA}, "_id LIKE ?", new String[]{songId}, null);
                    if (genreIdCursor != null && genreIdCursor.getCount() != 0) {
                        genreName = genremap.get(keyGet);
                        genre_id = Long.parseLong(keyGet);
                        MediaUtils.closeCursor(genreIdCursor);
                        break;
                    } else {
                        MediaUtils.closeCursor(genreIdCursor);
                        continue;
                    }
                }

                // The fields get the values read above; genreName stays "" when no genre contained
                // the track.
                title.setText(originalTitle);
                album.setText(originalAlbum);
                artist.setText(originalArtist);
                genre.setText(genreName);


                // Captures the track's current ALBUM_ID as the baseline for syncAlbumIdFromTrack
                // and, if no path is set yet, fills user_Photo_Url with that album's art path.
                Cursor albumIdCursorIntheLevelTwo = CursorFactory.getLevelTwoCursor(this, Long.parseLong(songId), "track");

                if (albumIdCursorIntheLevelTwo != null && albumIdCursorIntheLevelTwo.getCount() > 0 && albumIdCursorIntheLevelTwo.moveToFirst()) {
                    int columnIndex = albumIdCursorIntheLevelTwo.getColumnIndex(AudioColumns.ALBUM_ID);
                    albumIdInTracks = albumIdCursorIntheLevelTwo.getLong(columnIndex);

                    if (user_Photo_Url == null) {
                        user_Photo_Url = MediaUtils.getAlbumArtPath(String.valueOf(albumIdInTracks), this);
                    }
                }
                MediaUtils.closeCursor(albumIdCursorIntheLevelTwo);
            } else if (albumId != -1 && albumName != null) {  //Album ArtView

                // Album mode uses the given id as both the baseline and the cover lookup key.
                albumIdInTracks = albumId;
                if (user_Photo_Url == null) {
                    user_Photo_Url = MediaUtils.getAlbumArtPath(String.valueOf(albumId), this);
                }

                // The first column of the level-three cursor is kept in albumIdFor256px for the
                // track lookup in saveAlbumEdits.
                Cursor cr = CursorFactory.getLevelThreeCursor(getApplicationContext(), albumId, "album");

                if (cr != null && cr.getCount() > 0 && cr.moveToFirst()) {
                    albumIdFor256px = cr.getLong(0);
                }
                MediaUtils.closeCursor(cr);


                // Only the album field stays visible; title, artist and genre are hidden along
                // with their labels.
                titleTV.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                artistTV.setVisibility(View.GONE);
                artist.setVisibility(View.GONE);
                genreTV.setVisibility(View.GONE);
                genre.setVisibility(View.GONE);

                album.setText(albumName);

                // The cover is loaded from the album art row for albumId; Glide's error drawable
                // shows the default image when that row cannot be loaded.
                Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri uri = ContentUris.withAppendedId(artworkUri, albumId);

                try {
                    if (uri != null) {

                        Glide.with(this).load(uri)
                                .error(R.drawable.music_default)
                                .fitCenter()
                                .override((int) mScale, (int) mScale)
                                .centerCrop()
                                .into(mainAlbumArtImageView);

                        Glide.with(this).load(uri)
                                .error(R.drawable.music_default)
                                .override((int) mScale, (int) mScale)
                                .centerCrop()
                                .into(outerAlbumArtImageView);

                    } else {  //Load default album art

                        Glide.with(this)
                                .load(R.drawable.music_default)
                                .override((int) mScale, (int) mScale)
                                .into(mainAlbumArtImageView);

                        Glide.with(this)
                                .load(R.drawable.music_default)
                                .override((int) mScale, (int) mScale)
                                .centerCrop()
                                .into(outerAlbumArtImageView);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporterHolder.instance.logException(e);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    CrashReporterHolder.instance.logException(e);
                }
            }

            MethodLogger.logMethodEnd(TAG, "onCreate", 0);

        } else {
            // Fixed message shown before closing when the intent has no extras.
            Toast.makeText(this, "2131821165 2131821159",
                    Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the done item handled below.
        getMenuInflater().inflate(R.menu.menut_edit_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Home opens the discard confirmation, done saves, and any other item is consumed without
    	// action.
    	switch (item.getItemId()) {
    	case android.R.id.home:
    		onBackPressed();
    		return true;
    	case R.id.done_edit_info:
            saveChanges();
			return true;
		default:
			return true;
    	}
	}
}
