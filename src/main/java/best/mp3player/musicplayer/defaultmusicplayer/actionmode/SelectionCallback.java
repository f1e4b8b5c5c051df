/*
 * Result handler for a delete started in MultiChoiceCallback. When the delete reports a non-null,
 * non-empty list, it writes the originally selected ids back to the host through setSongs. A null
 * or empty result changes nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.actionmode;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.ResultCallback;

import java.util.ArrayList;

class SelectionCallback implements ResultCallback {

    final MultiChoiceCallback owner;

    final ArrayList selectedIdList;

    SelectionCallback(final MultiChoiceCallback owner, final ArrayList selectedIdList) {
        this.owner = owner;
        this.selectedIdList = selectedIdList;
    }

    @Override
    public void onResult(final ArrayList list) {
        if (list != null && list.size() > 0) {
            this.owner.host.setSongs(this.selectedIdList);
        }
    }
}
