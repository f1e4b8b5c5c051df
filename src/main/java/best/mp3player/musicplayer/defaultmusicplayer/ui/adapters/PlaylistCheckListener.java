package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.widget.CompoundButton;

/** 
 * Listener to handle the change of state of the CheckBox
 */
class PlaylistCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PlaylistViewHolder holder;

	/** 
	 * Class constructor accepting the viewholder to handle
	 */
	PlaylistCheckListener(PlaylistViewHolder playlistViewHolder, final PlaylistBackupAdapter this_) {
		holder = playlistViewHolder;
	}


	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// retrieve the holder's item position at which the change occurred
		int getPosition = holder.getAdapterPosition();
		//if isChecked add the item to the given selected-list
		if(isChecked){
			// The item comes from the static PlaylistBackupAdapter.items list, so the holder
			// position must be valid in that list.
			holder.outer.selected.add(PlaylistBackupAdapter.items.get(getPosition));
		}
		else{
			//otherwise remove the item from the given selected-list
			holder.outer.selected.remove(PlaylistBackupAdapter.items.get(getPosition));
		}
	}
}
