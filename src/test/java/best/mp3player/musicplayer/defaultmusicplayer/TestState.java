package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;

/**
 * Robolectric resets Android between tests but not the app's own singletons, which live on in
 * the sandbox: tests that load the library start from an empty one with this.
 */
public final class TestState {
    private TestState() {
    }

    public static void reset() {
        PlayerListStore.getInstance().clearAll();
        SelectionState.INSTANCE.getSelectedMap().clear();
        SelectionState.INSTANCE.getSelectedList().clear();
        PlaybackQueue.getInstance().getSongs().clear();
        PlaybackQueue.getInstance().setPosition(0);
    }
}
