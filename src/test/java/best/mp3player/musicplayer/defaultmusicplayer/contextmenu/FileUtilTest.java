/*
 * Builds a Music folder on Robolectric's external storage with one song and, inside the album, a
 * symbolic link back to Music. It then runs FileUtil's scan against an empty library and expects
 * the song exactly once. A scan that followed the link would reach the album again and report the
 * song under a second path.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The storage scan for audio files the library (MediaStore) does not know yet. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void scanSkipsAFolderLinkBackToItsParent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaProvider.install(); // an empty library
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File album = new File(music, "album");
        album.mkdirs();
        File song = new File(album, "song.mp3");
        Files.write(song.toPath(), new byte[]{1});
        // a link inside the album that points back at the Music folder
        Files.createSymbolicLink(new File(album, "loop").toPath(), music.toPath());

        List<String> found = new ArrayList<>();
        // The scan covers all storage, so only paths under Music's canonical path are kept. The
        // returned elements are raw objects and are cast to String.
        for (Object path : FileUtil.getAudioFilePathsToScan(app)) {
            if (((String) path).startsWith(music.getCanonicalPath())) found.add((String) path);
        }
        assertEquals(Collections.singletonList(song.getCanonicalPath()), found);
    }
}
