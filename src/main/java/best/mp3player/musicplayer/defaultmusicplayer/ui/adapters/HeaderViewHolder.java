/*
 * Holds a section header row: it tints the whole row with the theme's colorAccent value when
 * created and finds the title TextView by an id the caller passes in, so one holder class serves
 * layouts whose title ids differ.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

public class HeaderViewHolder extends RecyclerView.ViewHolder
{
    public TextView titleView;
    
    public HeaderViewHolder(final Context context, final View view, final int titleViewId) {
        super(view);
        view.setBackgroundColor(MediaUtils.getThemeAttributeValue(context, R.attr.colorAccent));
        this.titleView = (TextView)view.findViewById(titleViewId);
    }
}
