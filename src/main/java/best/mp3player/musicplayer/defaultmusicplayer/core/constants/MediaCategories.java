/*
 * Keeps the two category names in one static list whose contents remain mutable.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.constants;

import java.util.ArrayList;
import java.util.Arrays;

public class MediaCategories {

  public static final ArrayList<String> categories =
      new ArrayList<>(Arrays.asList("audiobooks","podcasts"));

}
