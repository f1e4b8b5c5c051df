/*
 * Holds app-wide player values in public static fields that any caller reads and writes with no
 * synchronization; playlist starts empty and currentIndex at zero.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.state;

import java.util.ArrayList;

/**
 * Mutable global state.
 */
public class PlayerState {
    public static int albumCount;
    public static int artistCount;
    public static ArrayList playlist = new ArrayList();
    public static int currentIndex = 0;
    public static boolean loaded = false;
    public static int position;
    public static boolean scanning = false;
    public static int songCount;
}
