/*
 * Static helpers shared across the app: MediaStore row mapping and queries, formatting, device
 * checks, bitmap decoding, playback reset and several dialogs. The row mappers look up columns by
 * name and fall back to defaults for missing optional ones, while the query helpers close their
 * own cursors in finally. Bitmaps are decoded in two passes, bounds first and then with a
 * power-of-two sample size. Mutable state lives in public static fields: the sleep-timer fields
 * are replaced each time showSleepTimerDialog runs, so SleepTimer and the button listeners made
 * there always act on the newest dialog's fields.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.Decoder;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverDao;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataLoaderFactory;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Shared helpers for media rows, cursors, bitmaps, permissions, dialogs and the sleep timer.
 * Song rows follow the app-wide field mapping: Song(type, id, title, artist, durationText=formatted
 * duration, path=file path, albumName=album name, duration, fileSize=file size), with the album id
 * in albumId and the artist id in artistId.
 */
public class MediaUtils {

    private static final String TAG = LogHelper.toLogTag("MediaUtils");

    /**
     * Cached screen width and height in pixels (0 until a screen measures them).
     */
    public static int selectedIndex;
    public static int lastSelectedMode;

    /**
     * Activity to recreate after tracks are edited or a ringtone is set.
     */
    public static Activity currentActivity;

    // Sleep timer dialog state, shared with SleepTimer and its button listeners.
    public static boolean sleepTimerRunning;
    public static CountDownTimer sleepTimer;
    /**
     * Replaced on each showSleepTimerDialog call, so only the newest dialog is reachable through
     * this field.
     */
    public static Dialog sleepTimerDialog;
    /**
     * The three time fields are rebuilt with every dialog. Code reading them after the dialog
     * closes sees the last dialog's fields.
     */
    public static EditText hoursEdit;
    public static EditText minsEdit;
    public static EditText secsEdit;

    private static final Random random = new Random();

    /**
     * Matched case-insensitively against the trimmed name, and listed both joined and with spaces,
     * so "Most Played " and "mostplayed" both match.
     */
    private static final String[] SPECIAL_PLAYLIST_NAMES = {
            "recentlyadded", "mostplayed", "recentlyplayed", "pifavourites",
            "recently added", "most played", "recently played", "pi favourites", "favourites"};

    /**
     * No instances: every member is static.
     */
    private MediaUtils() {
    }

    // ---- cursors and rows ----

    public static void closeCursor(Cursor cursor) {
        // Accepts null and already closed cursors, so the query helpers can call it in finally
        // whether or not the query succeeded.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * A MediaStore audio row as a Song, or null when the row has no id, title or path.
     */
    public static Song trackFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(BaseColumns._ID);
        int titleIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
        int dataIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
        // getColumnIndex returns -1 for an absent column. Only these three are required; the
        // others go through getString and getLong, which fall back to null and 0.
        if (idIndex < 0 || titleIndex < 0 || dataIndex < 0) {
            return null;
        }
        String title = cursor.getString(titleIndex);
        String path = cursor.getString(dataIndex);
        // A row with a null id, title or path is skipped as a whole rather than given placeholder
        // values.
        if (cursor.isNull(idIndex) || title == null || path == null) {
            return null;
        }
        long id = cursor.getLong(idIndex);
        // Missing or null artist, album and id columns are replaced by the TextUtil defaults, so
        // the Song never holds null for these.
        String artist = TextUtil.unknownArtistIfNull(getString(cursor, MediaStore.Audio.AudioColumns.ARTIST));
        String album = TextUtil.unknownAlbumIfNull(getString(cursor, MediaStore.Audio.AudioColumns.ALBUM));
        String albumId = TextUtil.defaultIdIfNull(getString(cursor, MediaStore.Audio.AudioColumns.ALBUM_ID));
        String artistId = TextUtil.defaultIdIfNull(getString(cursor, MediaStore.Audio.AudioColumns.ARTIST_ID));
        // A missing duration or size reads as 0, which formatDuration shows as "0:00".
        long duration = getLong(cursor, MediaStore.Audio.AudioColumns.DURATION);
        long size = getLong(cursor, MediaStore.Audio.AudioColumns.SIZE);
        // The type argument is the row's position in this cursor, so it depends on the query's
        // sort order.
        Song song = new Song(cursor.getPosition(), String.valueOf(id), title, artist, formatDuration(duration),
                path, album, duration, size);
        song.setAlbumId(albumId);
        song.setArtistId(artistId);
        return song;
    }

    /**
     * A MediaStore album row as a LocalSong: id, album name, artist and number of songs.
     */
    public static LocalSong albumFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(BaseColumns._ID);
        if (idIndex < 0 || cursor.isNull(idIndex)) {
            return null;
        }
        String album = TextUtil.unknownAlbumIfNull(getString(cursor, MediaStore.Audio.AlbumColumns.ALBUM));
        String artist = TextUtil.unknownArtistIfNull(getString(cursor, MediaStore.Audio.AlbumColumns.ARTIST));
        // The song count is read as long and narrowed to int.
        int songs = (int) getLong(cursor, MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS);
        return new LocalSong(cursor.getPosition(), cursor.getLong(idIndex), album, artist, album, songs);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getLong(index) : 0L;
    }

    /**
     * The local track with this MediaStore id, or null (unknown or non-numeric id, such as a
     * YouTube video id).
     */
    public static Song getTrackObjForSongId(String songId, Context context) {
        // Non-numeric ids return null before any query, e.g. "abc123". The isEmpty test comes
        // first because TextUtils.isDigitsOnly returns true for an empty string.
        if (TextUtils.isEmpty(songId) || context == null || !TextUtils.isDigitsOnly(songId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getApplicationContext().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, BaseColumns._ID + " = ?",
                    new String[]{songId}, null);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                return trackFromCursor(cursor);
            }
        } catch (Exception e) {
            // Query errors are logged and the method falls through to null, like a missing row.
            LogHelper.logWarn(TAG, e, "getTrackObjForSongId() :: query failed for " + songId);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Ids of the most recently added tracks, newest first, at most limit of them.
     */
    public static List getRecentlyAddedIds(Context context, int limit) {
        List ids = new ArrayList();
        Cursor cursor = CursorFactory.getLevelOneCursor(context, "recentlyadded");
        if (cursor != null) {
            int idIndex = cursor.getColumnIndex(BaseColumns._ID);
            // limit is tested before moveToNext, so a limit of 0 returns an empty list without
            // reading rows. Excluded tracks do not count toward the limit, so more rows than limit
            // may be scanned.
            while (ids.size() < limit && cursor.moveToNext()) {
                String id = cursor.getString(idIndex);
                // With no folder manager, no track is excluded.
                if (id != null && (MyApplicationHelper.getInstance().getFolderManager() == null
                        || !MyApplicationHelper.getInstance().getFolderManager().isTrackExcluded(id))) {
                    ids.add(id);
                }
            }
        }
        // Also reached when the cursor is null.
        closeCursor(cursor);
        return ids;
    }

    /**
     * Path of the MediaStore album art of this album id, or null.
     */
    public static String getAlbumArtPath(String albumId, Context context) {
        if (TextUtils.isEmpty(albumId) || context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getApplicationContext().getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{BaseColumns._ID, MediaStore.Audio.AlbumColumns.ALBUM_ART},
                    BaseColumns._ID + " = ?", new String[]{albumId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 1 is ALBUM_ART because of the projection order above; reordering that
                // array changes what is returned.
                return cursor.getString(1);
            }
        } catch (Exception e) {
            LogHelper.logWarn(TAG, e, "getAlbumArtPath() :: query failed for album " + albumId);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Members URI of the genre with this id.
     */
    public static Uri getMediaUriForType(String genreId) {
        // Long.parseLong throws NumberFormatException for a non-numeric id, so callers must pass a
        // numeric genre id.
        return MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId));
    }

    /**
     * Reloads the track list from MediaStore into PlayerListStore.
     */
    public static void loadAllTracks(Context context) {
        // The store is emptied before the reload, so it does not keep tracks that MediaStore no
        // longer lists.
        PlayerListStore.getInstance().clearTracks();
        new DataLoaderFactory(context.getApplicationContext()).getData("track");
    }

    /**
     * A play-stats record of the current song for the song table: its concat key parts (file size,
     * duration, title), source and the position reached, counted as one play.
     */
    public static DbSongInfo createTrackStatsRecord() {
        DbSongInfo songInfo = new DbSongInfo();
        songInfo.setSongName(NowPlayingState.getTrackTitle());
        songInfo.setArtistName(NowPlayingState.getArtistName());
        songInfo.setAlbumName(NowPlayingState.getAlbumName());
        songInfo.setFileSize(NowPlayingState.getFileSize());
        songInfo.setDurationInMs(NowPlayingState.getDuration());
        songInfo.setLastPlayedLoc(NowPlayingState.getPosition());
        songInfo.setAudioSource(NowPlayingState.getAudioSource());
        // Only YouTube sources get the video id and channel fields; local tracks keep just the
        // common fields.
        if ("youtube".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
            songInfo.setYoutubeId(NowPlayingState.getSongId());
            songInfo.setChannelName(NowPlayingState.getArtistName());
        }
        // Each record stands for one play.
        songInfo.setCount(1);
        songInfo.setTimestamp(System.currentTimeMillis());
        return songInfo;
    }

    /**
     * Removes a deleted track from MediaStore, from every user playlist, from the custom covers
     * and from the play queue.
     */
    public static void deleteTrack(Activity activity, String trackId, String concatKey) {
        Context context = activity.getApplicationContext();
        try {
            // A failed MediaStore delete (non-numeric id, denied access) is only logged.
            // Playlists, covers and the queue are still cleaned, even if the MediaStore row
            // remains.
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(trackId));
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            LogHelper.logWarn(TAG, e, "deleteTrack() :: MediaStore delete failed for " + trackId);
        }
        UserPlaylistDal.getInstance(context).deleteSongInPlaylist(concatKey);
        SongCoverDao.getInstance(context).deleteSongCover(concatKey);
        PlaybackQueue queue = PlaybackQueue.getInstance();
        // The queue holds ids; indexOf removes only the first occurrence, so a track queued twice
        // keeps its later entry.
        int index = queue.getSongs().indexOf(trackId);
        if (index >= 0) {
            queue.getSongs().remove(index);
            // Keeps the current song when an earlier entry is removed. Example: queue [a, b, c] at
            // position 2 (c); deleting a gives [b, c] and position 1, still c.
            if (queue.getPosition() > index) {
                queue.setPosition(queue.getPosition() - 1);
            }
        }
    }

    // ---- formatting and numbers ----

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour up.
     */
    public static String formatDuration(long millis) {
        // Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, shown as "1:02:05"; 65000 ms
        // gives "1:05". Locale.US keeps ASCII digits whatever the device locale.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public static int randomIndex(int size) {
        // Random.nextInt needs a positive bound, so a size of 0 or less returns 0 instead of
        // throwing.
        return size > 0 ? random.nextInt(size) : 0;
    }

    public static long parseLongOrZero(String text) {
        try {
            // Any failure returns 0: null text, "1.5" and "abc" all give 0, while " 12 " gives 12.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * True for the names reserved for the smart playlists.
     */
    public static boolean isSpecialPlaylistName(String name) {
        if (name == null) {
            return false;
        }
        for (String special : SPECIAL_PLAYLIST_NAMES) {
            if (special.equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the ringtone cutter can open this file (a decoder exists for its extension).
     */
    public static boolean isSupportedFormat(String path) {
        return Decoder.isSupported(path);
    }

    // ---- device ----

    public static boolean hasStoragePermissions(Context context) {
        // Before API 23, storage permissions are granted at install time, so there is no runtime
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The permission that the splash asks for.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The SIM country code in upper case, or null when unavailable.
     */
    public static String getSimCountryCode(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null from a missing TelephonyManager is passed through as null.
        String code = manager != null ? manager.getSimCountryIso() : null;
        // Null and empty codes are returned as they are; only a non-empty code is upper-cased.
        return TextUtils.isEmpty(code) ? code : code.toUpperCase(Locale.US);
    }

    /**
     * Device and app details appended to feedback mails and logs.
     */
    public static String buildDeviceInfoString(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package info cannot be read, the version line is left out and the rest still
            // builds.
            builder.append("App version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (Exception ignored) {
        }
        builder.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        builder.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        builder.append("Locale: ").append(Locale.getDefault()).append('\n');
        return builder.toString();
    }

    /**
     * Persists the current gloss background name.
     */
    public static void saveGlossBgName(Context context) {
        // Does nothing when the preference store has not been created yet.
        if (PreferenceStore2.getInstance() != null) {
            PreferenceStore2.getInstance().saveGlossBg();
        }
    }

    // ---- theme ----

    /**
     * The resolved value (a colour for colour attributes) of a theme attribute.
     */
    public static int getThemeAttributeValue(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // Colour literals are returned directly. A reference to a colour resource is resolved
        // through ContextCompat. Anything else, including an unresolved attribute, returns the raw
        // data value.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    public static int getThemeColor(Context context, int attr) {
        return getThemeAttributeValue(context, attr);
    }

    /**
     * Black toolbar and status bar (black theme).
     */
    public static void applyBlackBars(View toolbar, Activity activity) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.BLACK);
        }
        Window window = activity.getWindow();
        // setStatusBarColor exists from Lollipop on, so older devices only get the toolbar change.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }
    }

    // ---- bitmaps ----

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // true enables filtering for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // Doubles the sample size while both halved dimensions still reach the request, so the
        // decoded image is never smaller than requested. Example: 4000×3000 for 500×500 has halves
        // 2000×1500; size 2 gives 1000×750, size 4 gives 500×375, which fails, so the result is 4
        // (a 1000×750 decode).
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes an image file at about the requested size; scaled to exactly that size when scale is
     * true. Null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, Boolean scale) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the size and allocates no pixels. If the file cannot be read, the
        // sample size stays 1 and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Takes a Boolean object; null counts as false.
        if (bitmap != null && Boolean.TRUE.equals(scale)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        return bitmap;
    }

    /**
     * Decodes an image content URI at about the requested size. Null when it cannot be read.
     */
    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes it; a new stream is
            // needed for the real decode.
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            LogHelper.logWarn(TAG, e, "decodeSampledBitmapFromUri() :: cannot decode " + uri);
            return null;
        }
    }

    // ---- playback ----

    /**
     * Marks playback as stopped at position 0 after playback failed or the queue emptied, and
     * refreshes the widgets and notification. With an empty queue the now-playing fields are
     * cleared and the empty queue is saved.
     */
    public static void resetPlaybackState(Context context) {
        PlayHelperFunctions.playing = false;
        // The position is reset whether or not the queue is empty; the track fields are cleared
        // only when it is.
        NowPlayingState.setPosition(0);
        if (PlaybackQueue.getInstance().getSongs().isEmpty()) {
            NowPlayingState.setTrackTitle(null);
            NowPlayingState.setFilePath(null);
            NowPlayingState.setArtistName(null);
            NowPlayingState.setAlbumName(null);
            NowPlayingState.setThumbnailUrl(null);
            NowPlayingState.setSongId(null);
            NowPlayingState.setAudioSource(null);
            NowPlayingState.setDuration(0);
            NowPlayingState.setFileSize(0L);
            NowPlayingState.setAlbumArt(MyApplicationHelper.getInstance().loadAlbumArt(context, 400, 400));
            // The widget restores a null song id from the preferences: they hold the empty queue.
            PreferenceStore2.getInstance().saveNowPlaying();
        }
        // Runs last so widgets and the notification read the fields already reset.
        PlaybackUtil.updateAllLayouts(context);
    }

    // ---- dialogs ----

    public static void showChangelogDialog(FragmentActivity activity, DialogFragment dialogFragment) {
        // The fragment's simple class name is its tag.
        dialogFragment.show(activity.getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    /**
     * Message dialog with Yes/No buttons.
     */
    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener yesListener,
                                         DialogInterface.OnClickListener noListener) {
        // Not cancelable, so only Yes or No closes the dialog and one of the listeners always gets
        // a say.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.yes, yesListener)
                .setNegativeButton(R.string.no, noListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Success dialog; until the user has answered the rating prompt it also asks for a rating.
     */
    public static void showRatingDialog(Activity activity, String title, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        // Until the user has rated, the buttons carry "ringtone" as the source to the prompt
        // listeners; afterwards only a plain OK is shown.
        if (!PlayerSettings.alreadyRated) {
            dialog.setConfirmText(activity.getString(R.string.ok_text));
            dialog.setConfirmClickListener(new RatingPromptListener(dialog, activity, "ringtone"));
            dialog.setCancelText(activity.getString(R.string.no_thanks));
            dialog.setCancelClickListener(new RatePromptListener(dialog, "ringtone", activity));
        } else {
            dialog.setConfirmText(activity.getString(R.string.ok_text));
        }
        dialog.show();
    }

    /**
     * Asks whether to set the song as the phone ringtone.
     */
    public static void showSetRingtoneDialog(Song song, Activity activity) {
        // Yes sets the ringtone at once, the neutral button opens the cutter for the song, and No
        // just closes.
        new AlertDialog.Builder(activity)
                .setTitle(song.getTitle())
                .setMessage("Set as ringtone?")
                .setPositiveButton(R.string.yes, new SetRingtoneClickListener(activity, song))
                .setNeutralButton(R.string.h5_cut, new RingtoneEditClickListener(activity, song))
                .setNegativeButton(R.string.no, null)
                .create()
                .show();
    }

    /**
     * Sets the song as the default ringtone. Without the write-settings grant (API 23+) it opens
     * the grant screen and shows a toast instead.
     */
    public static void setRingtone(Activity activity, Song song) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            Toast.makeText(activity, R.string.ringtone_changed_permission_toast, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            // Returns without setting the ringtone; the user has to try again after granting the
            // permission.
            return;
        }
        try {
            // A non-numeric song id throws NumberFormatException, which ends in the error toast
            // below.
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(song.getId()));
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
            showRatingDialog(activity, activity.getString(R.string.success_text),
                    activity.getString(R.string.ringtone_change_success));
        } catch (Exception e) {
            LogHelper.logWarn(TAG, e, "setRingtone() :: failed");
            Toast.makeText(activity, R.string.something_wrong_error, Toast.LENGTH_SHORT).show();
        }
    }

    public static void enableEditText(EditText editText) {
        // Undoes the disabled state that timeField gives the fields while a timer runs;
        // focusability is set as well.
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * Sleep timer dialog: hours, minutes and seconds fields, a start/stop button and a reset button.
     * While a timer runs, the fields count down (SleepTimer.onTick).
     */
    public static void showSleepTimerDialog(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 density units converted to pixels.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout fields = new LinearLayout(activity);
        fields.setOrientation(LinearLayout.HORIZONTAL);
        fields.setGravity(Gravity.CENTER);
        hoursEdit = timeField(activity, "hh");
        minsEdit = timeField(activity, "mm");
        secsEdit = timeField(activity, "ss");
        fields.addView(hoursEdit);
        fields.addView(minsEdit);
        fields.addView(secsEdit);
        root.addView(fields);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        Button startButton = new Button(activity);
        // While a timer runs, the start button is labelled as cancel, so the same button stops it.
        startButton.setText(sleepTimerRunning ? activity.getString(R.string.cancel_text) : activity.getString(R.string.start_button_text));
        Button resetButton = new Button(activity);
        resetButton.setText(R.string.cancel_text);
        // Both listeners get the start button so they can change its label when the timer starts
        // or stops.
        startButton.setOnClickListener(new SleepTimerStartListener(activity, startButton));
        resetButton.setOnClickListener(new SleepTimerResetListener(startButton));
        buttons.addView(startButton);
        buttons.addView(resetButton);
        root.addView(buttons);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Stored before show so that code holding the static field can dismiss this dialog.
        sleepTimerDialog = dialog;
        dialog.show();
    }

    private static EditText timeField(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(hint);
        editText.setEms(2);
        editText.setGravity(Gravity.CENTER);
        // Fields are disabled while a timer runs, so the time cannot be edited during a countdown.
        editText.setEnabled(!sleepTimerRunning);
        return editText;
    }
}
