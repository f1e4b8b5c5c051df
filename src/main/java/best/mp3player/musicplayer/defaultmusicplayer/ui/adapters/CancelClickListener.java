/*
 * Dismisses the dialog when its button is pressed; the ThemeClickListener given to the constructor
 * is not kept.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{


	CancelClickListener(ThemeClickListener this_)
	{
	}


	@Override
	public void onClick(DialogInterface p1, int p2)
	{
		p1.dismiss();
	}
	
}
