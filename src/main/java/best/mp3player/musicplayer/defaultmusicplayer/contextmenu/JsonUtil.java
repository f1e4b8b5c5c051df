/*
 * Turns JSON strings into YouTube discover and playlist entities, using a fresh Gson instance per
 * call and logging how many milliseconds each parse took. The playlist parser also refills the
 * entity's video copy list from its parsed video list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.YoutubeDiscoverInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.YoutubePlaylistInfo;

import com.google.gson.Gson;

import java.util.List;

public class JsonUtil {

    public static YoutubeDiscoverInfo parseYoutubeDiscoverInfo(String discoverInfoJson) {
        long startTime = System.nanoTime();
        YoutubeDiscoverInfo youtubeDiscoverInfo = new Gson()
                .fromJson(discoverInfoJson, YoutubeDiscoverInfo.class);
        long endTime = System.nanoTime();
        // Integer division truncates: 2,500,000 ns logs as 2 ms, and anything under 1,000,000 ns
        // logs as 0.
        long timeTakenToParseInMillis = (endTime - startTime) / 1000000;
        LogHelper.logInfo("JsonUtil", "time taken to parse data into youtubeDiscoverInfo : [ " +
                timeTakenToParseInMillis + "ms ]");
        return youtubeDiscoverInfo;
    }

    public static YoutubePlaylistInfo parseYoutubePlaylistInfo(String playlistInfoJson) {
        long startTime = System.nanoTime();
        YoutubePlaylistInfo youtubePlaylistInfo = (new Gson()
                .fromJson(String.valueOf(playlistInfoJson), YoutubePlaylistInfo.class));
        List youtubeVideoList = youtubePlaylistInfo.getVideoList();
        // Clearing before addAll leaves getVideosCopy holding exactly the parsed videos, with no
        // leftovers from an earlier fill; this step is included in the logged parse time.
        youtubePlaylistInfo.getVideosCopy().clear();
        youtubePlaylistInfo.getVideosCopy().addAll(youtubeVideoList);
        long endTime = System.nanoTime();
        long timeTakenToParseInMillis = (endTime - startTime) / 1000000;
        LogHelper.logInfo("JsonUtil", "time taken to parse data into youtubePlaylistInfo : [ " +
                timeTakenToParseInMillis + "ms ]");
        return youtubePlaylistInfo;
    }

}
