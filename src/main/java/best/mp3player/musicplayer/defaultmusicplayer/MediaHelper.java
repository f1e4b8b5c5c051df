package best.mp3player.musicplayer.defaultmusicplayer;

import android.database.DatabaseUtils;
import android.provider.MediaStore;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import java.util.List;
import java.util.Set;

/**
 * Builds the MediaStore selection strings used by the cursor queries: music rows with a title,
 * minus the tracks under the folders the user excluded (FolderExclusionManager). The callers
 * query without selection arguments, so folder paths are embedded as escaped SQL literals.
 */
public class MediaHelper {

    private static final String MUSIC_SELECTION = "is_music=1 AND title != ''";

    private MediaHelper() {
    }

    /**
     * "is_music=1 AND title != ''" plus the excluded-folder filter.
     */
    public static String getMusicSelection() {
        return MUSIC_SELECTION + " AND " + getExcludedFolderSelection();
    }

    public static String getBaseSelection() {
        return getMusicSelection();
    }

    /**
     * Genre members: same filter as the track list.
     */
    public static String getMembersSelection() {
        return getMusicSelection();
    }

    /**
     * Playlist members: same filter as the track list.
     */
    public static String getPlaylistMembersSelection() {
        return getMusicSelection();
    }

    /**
     * Appended after an is_music condition: title not blank plus the excluded-folder filter.
     */
    public static String getSelectionFilter() {
        return "title != '' AND " + getExcludedFolderSelection();
    }

    /**
     * Leaves out every track whose path lies under an excluded folder. "1=1" when nothing is
     * excluded.
     */
    public static String getExcludedFolderSelection() {
        FolderExclusionManager manager = MyApplicationHelper.getInstance().getFolderManager();
        Set folders = manager != null ? manager.getExcludedFolders() : null;
        if (folders == null || folders.isEmpty()) {
            return "1=1";
        }
        StringBuilder builder = new StringBuilder();
        for (Object folder : folders) {
            if (folder == null) continue;
            if (builder.length() > 0) builder.append(" AND ");
            builder.append(MediaStore.Audio.Media.DATA).append(" NOT LIKE ")
                    .append(DatabaseUtils.sqlEscapeString(folderPattern(folder.toString())));
        }
        return builder.length() > 0 ? builder.toString() : "1=1";
    }

    /**
     * Selects the tracks lying under any of the given folders (FolderExclusionManager passes folder
     * paths). "1=0" for an empty list.
     */
    public static String getTrackIdsSelection(List folders) {
        if (folders == null || folders.isEmpty()) {
            return "1=0";
        }
        StringBuilder builder = new StringBuilder("(");
        boolean first = true;
        for (Object folder : folders) {
            if (folder == null) continue;
            if (!first) builder.append(" OR ");
            builder.append(MediaStore.Audio.Media.DATA).append(" LIKE ")
                    .append(DatabaseUtils.sqlEscapeString(folderPattern(folder.toString())));
            first = false;
        }
        if (first) {
            return "1=0";
        }
        return builder.append(")").toString();
    }

    private static String folderPattern(String folder) {
        return folder.endsWith("/") ? folder + "%" : folder + "/%";
    }
}
