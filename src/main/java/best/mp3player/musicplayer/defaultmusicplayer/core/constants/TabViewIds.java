/*
 * Lists three tab view resource ids in a fixed order in one static array.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.constants;

import best.mp3player.musicplayer.defaultmusicplayer.R;

public class TabViewIds {

  public static final int tabIds[]={R.id.nowPlayingTabId,R.id.mediaTabId,R.id.youtubeTabId};
}
