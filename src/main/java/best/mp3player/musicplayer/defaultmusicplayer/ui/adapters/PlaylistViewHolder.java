/*
 * Holds one playlist row in PlaylistBackupAdapter's list: a card and a checkbox whose check state
 * PlaylistCheckListener turns into adding or removing the matching item in the adapter's selected
 * list. The listener keeps this holder and looks up its adapter position at each change.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;

public class PlaylistViewHolder extends RecyclerView.ViewHolder {

	CardView cardView;
	public CheckBox checkBox;
	Activity activity;
	/**
	 * outer lets the check listener reach the adapter's selected list.
	 */
	final PlaylistBackupAdapter outer;

	public PlaylistViewHolder(PlaylistBackupAdapter playlistBackupAdapter, Activity activity, View itemView){
		super(itemView);
		this.outer = playlistBackupAdapter;
		cardView = (CardView)itemView.findViewById(R.id.cv);
		checkBox = (CheckBox)itemView.findViewById(R.id.backup_restore_playlist_name);
		this.activity = activity;
		// The listener is attached once per holder, so the same instance serves every item this
		// holder is later bound to.
		checkBox.setOnCheckedChangeListener(new PlaylistCheckListener(this, playlistBackupAdapter));
	}
	
	
	
}
