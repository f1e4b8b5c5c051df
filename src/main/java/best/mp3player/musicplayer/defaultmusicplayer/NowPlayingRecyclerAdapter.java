/*
 * Backs the now-playing list: each row shows a queue entry's title, channel name and duration,
 * plus a soundbar icon on the playing row. Swipe and drag callbacks from PlaylistEventListener
 * change three lists together: the adapter's items, the PlaybackQueue song ids and the current
 * index. They then set queueChanged, which persistQueueIfChanged uses to save the queue once
 * before the next queue operation. Items from YouTube show a "powered by" badge and hide the edit,
 * delete and ringtone actions in the long-press menu.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.PlaylistEventListener;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class NowPlayingRecyclerAdapter extends SelectableAdapter
        implements PlaylistEventListener {

    /**
     * The long-press actions hideYoutubeMenuItems hides for YouTube items.
     */
    public static final int[] menuItemIds = new int[]{
            R.id.cnt_mnu_edit, R.id.cnt_menu_delete, R.id.cnt_set_ringtone
    };
    private static final String TAG = LogHelper.toLogTag("NowPlayingRecyclerAdapter");
    /**
     * The holder last bound for the playing row, which lets the soundbar be found again without a
     * rebind.
     */
    TrackViewHolder2 lastBoundHolder;
    /**
     * Set by every dismiss and move, and cleared only after the queue is saved.
     */
    boolean queueChanged = false;
    Typeface regularTypeface = TypefaceHelper.getInstance().getRegular();
    Typeface lightTypeface = TypefaceHelper.getInstance().getLight();
    GifDrawable soundbarsBlueGif;
    GifDrawable soundbarsStaticGif;
    ViewHolderCallback listener;
    Activity activity;
    List items;
    /**
     * A copy of items, kept in step on removals; getItemCount and binding read items, not this
     * list.
     */
    List displayedItems = new ArrayList();

    public NowPlayingRecyclerAdapter(List items, Activity activity, ViewHolderCallback listener) {
        this.items = items;
        displayedItems.addAll(items);
        this.activity = activity;
        this.listener = listener;

        try {
            // If either GIF fails to load, its field stays null and bindItem keeps the row's
            // existing image instead of swapping in a soundbar drawable.
            soundbarsBlueGif = new GifDrawable(activity.getResources(), R.drawable.soundbars_blue);
            soundbarsStaticGif = new GifDrawable(activity.getResources(), R.drawable.soundbars_blue_static);
        } catch (IOException | Resources.NotFoundException | IllegalStateException | ExceptionInInitializerError | NoClassDefFoundError e) {
            e.printStackTrace();
            LogHelper.logWarn(TAG, e, "NowPlayingViewHolder --> Exception while trying to load the GIF - " + e);
            CrashReporterHolder.crashReporter.logException(e);
        }
    }

    /**
     * Shows the badge stub only for YoutubeMetaData items and hides it for every other item, so a
     * recycled row never keeps a stale badge.
     */
    private void updateYoutubeBadge(SongMetaData item, TrackViewHolder2 holder) {

        if (item instanceof YoutubeMetaData) {

            holder.poweredByStub.setVisibility(View.VISIBLE);

            ImageView rightArrow = (ImageView) holder.itemView.findViewById(R.id.image_youtube_logo);

            int resId = YoutubeUtil.getLogoResId();

            Glide.with(activity)
                    .asBitmap()
                    .load(resId)
                    .into(rightArrow);

            TextView tv = (TextView) holder.itemView.findViewById(R.id.tv_powered_by);
            tv.setTextColor(ThemeColors.accentColor);

        } else {
            holder.poweredByStub.setVisibility(View.GONE);
        }
    }

    private void hideYoutubeMenuItems(PopupMenu menu, int position) {

        if (items.get(position) instanceof YoutubeMetaData) {

            for (int id : menuItemIds) {
                MenuItem item = menu.getMenu().findItem(id);
                item.setVisible(false);
            }
        }
    }

    /**
     * Saves the queue through PreferenceStore2 only when a dismiss or move has changed it, then
     * clears the flag so repeated calls write once.
     */
    final void persistQueueIfChanged() {

        if (queueChanged) {
            LogHelper.logInfo(TAG, "saveNowPlayingQueueIfChanged() :: now playing queue has changed. persisting to tinydb prior to any operation in queue");

            PreferenceStore2.getInstance().saveNowPlaying();
            queueChanged = false;
        }
    }

    public boolean isQueueChanged() {
        return queueChanged;
    }

    /**
     * The soundbar appears only when the position matches PlaybackQueue's current position and the
     * host activity is NowPlayingListTest. The animated or static GIF is picked from
     * PlayHelperFunctions.playing. Theme colors and the drag handle set here replace those set in
     * onCreateViewHolder on every bind.
     */
    public void bindItem(final TrackViewHolder2 holder, final int position) {

        if ((position == PlaybackQueue.getInstance().getPosition()) && (activity instanceof NowPlayingListTest)) {

            holder.animatedBars.setVisibility(View.VISIBLE);
            holder.animatedBars.setAlpha(0.25f);
            lastBoundHolder = holder;

            if (!(soundbarsBlueGif == null || soundbarsStaticGif == null)) {
                if (PlayHelperFunctions.playing) {
                    holder.animatedBars.setImageDrawable(soundbarsBlueGif);
                } else {
                    holder.animatedBars.setImageDrawable(soundbarsStaticGif);
                }
            }
        } else {
            holder.animatedBars.setVisibility(View.GONE);
        }

        int normalBackgroundColor = MediaUtils.getThemeAttributeValue(activity, R.attr.colorPrimary);
        int titleColor = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorPrimary);
        int subtitleColor = MediaUtils.getThemeAttributeValue(activity, android.R.attr.textColorSecondary);

        holder.durationView.setTextColor(subtitleColor);
        holder.trackNameView.setTextColor(titleColor);
        holder.artistView.setTextColor(subtitleColor);

        Drawable dragHandleDrawable = activity.getResources().getDrawable(R.drawable.grab_material);
        dragHandleDrawable.setColorFilter(titleColor, PorterDuff.Mode.SRC_ATOP);
        holder.dragHandle.setImageDrawable(dragHandleDrawable);

        // The card color depends on whether the stored theme name equals "AppBaseTheme_Dark".
        if (PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
            holder.card.setCardBackgroundColor(Color.parseColor("#773D3D3D"));
        } else {
            holder.card.setCardBackgroundColor(Color.parseColor("#E0E0E0"));
        }

        SongMetaData metaData = (SongMetaData) items.get(position);

        String songName = metaData.getTitle();
        String artistName = metaData.getChannelName();
        long songDuration = metaData.getDurationMs();

        try {
            if (items.get(position) != null) {
                holder.trackNameView.setText(songName);
                holder.artistView.setText(artistName);
                holder.durationView.setText(MediaUtils.formatDuration(songDuration));
            }
        } catch (Exception e) {
            Log.e("NowPlayingRecycler", "Exception is " + e.getMessage());
            e.printStackTrace();
        }



        updateYoutubeBadge(metaData, holder);
    }

    @Override
    public TrackViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.now_playing_list_inner, viewGroup, false);

        // Styling is done once per created holder; bindItem later overrides the text colors and
        // the drag-handle tint with theme attribute values.
        final TrackViewHolder2 vh = new TrackViewHolder2(this, activity, v);

        Drawable dragHandleDrawable = activity.getResources().getDrawable(R.drawable.grab_material);
        dragHandleDrawable.setColorFilter(ThemeColors.accentColor, PorterDuff.Mode.SRC_ATOP);
        vh.dragHandle.setImageDrawable(dragHandleDrawable);

        // The drag handle gets a touch listener from PressTouchListener, which has access to both
        // this adapter and the holder.
        vh.dragHandle.setOnTouchListener(new PressTouchListener(this, vh));

        vh.trackNameView.setTextColor(ThemeColors.primaryTextColor);
        vh.trackNameView.setTypeface(regularTypeface);
        vh.artistView.setTextColor(ThemeColors.accentColor);
        vh.artistView.setTypeface(regularTypeface);
        vh.durationView.setTextColor(ThemeColors.accentColor);
        vh.durationView.setTypeface(lightTypeface);

        return vh;
    }

    /**
     * The position comes from indexOf, which finds the first entry equal to metaData. The menu
     * listener receives the item, that position and a one-element list holding its video id.
     */
    void showLongClickMenu(View moreButton, Activity activity, SongMetaData metaData) {

        int position = items.indexOf(metaData);

        PopupMenu popupMenu = new PopupMenu(activity, moreButton);
        popupMenu.inflate(R.menu.long_click_actions);

        hideYoutubeMenuItems(popupMenu, position);

        String videoId = metaData.getVideoId();
        ArrayList<String> selectedVideoIdList = new ArrayList<>();
        selectedVideoIdList.add(videoId);

        popupMenu.setOnMenuItemClickListener(
                new TrackActionMenuListener(this, activity, metaData, position, selectedVideoIdList, videoId));

        popupMenu.show();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((TrackViewHolder2) holder, position);
    }

    /**
     * Removes from items every entry whose video id matches the entry at scrolledPosition, and
     * removes that entry from displayedItems. After a removal, i and itemCount are both lowered so
     * the entry that shifted into slot i is checked as well. For example, ids [a,b,a] with
     * position 0 remove slot 0, recheck slot 0 (b), then remove the a now at slot 1, leaving [b].
     */
    public void removeDuplicateTracks(int scrolledPosition) {

        String clickedItemVideoId = ((SongMetaData) items.get(scrolledPosition)).getVideoId();

        displayedItems.removeAll(Collections.singleton(items.get(scrolledPosition)));

        int itemCount = items.size();

        for (int i = 0; i < itemCount; i++) {

            if (((SongMetaData) items.get(i)).getVideoId().equals(clickedItemVideoId)) {
                items.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, items.size());
                i--;
                itemCount--;
            }
        }
    }

    public void setQueueChanged(boolean queueChanged) {
        this.queueChanged = queueChanged;
    }

    /**
     * Keeps the current index pointing at the same song after a drag. The playing song follows its
     * own move; songs between the two ends shift one place toward the source. For example, moving
     * 2 to 5 turns index 4 into 3, and moving 5 to 2 turns index 3 into 4.
     */
    public void adjustCurrentIndexAfterMove(int move_from, int move_to) {
        final PlaybackQueue pqq = PlaybackQueue.getInstance();

        // The current index is unaffected when it lies outside the moved range
        if ((pqq.getPosition() < move_from && pqq.getPosition() < move_to)
                || (pqq.getPosition() > move_from && pqq.getPosition() > move_to))
            return;

        if (pqq.getPosition() == move_from) {

            pqq.setPosition(move_to);
        } else if (pqq.getPosition() > move_from && pqq.getPosition() <= move_to) {

            pqq.setPosition(pqq.getPosition() - 1);
        } else if (pqq.getPosition() < move_from && pqq.getPosition() >= move_to) {

            pqq.setPosition(pqq.getPosition() + 1);
        }
    }

    /**
     * The song is removed from the queue, its recent-items entry, displayedItems and items, in
     * that order. If the playing song was removed, the index is taken modulo the new size and the
     * player is set up for the song now there. For example, removing index 4 of 5 gives 4 % 4 = 0,
     * so playback moves to the first song. An index after the removed one moves down by one. An
     * emptied queue pauses playback and resets the playback state.
     */
    @Override
    public void onItemDismissed(int position) {

        PlaybackQueue pqq = PlaybackQueue.getInstance();

        String videoId = (String) pqq.getSongs().remove(position);
        pqq.getRecentItems().remove(videoId);

        displayedItems.remove(items.get(position));

        items.remove(position);

        if (items.size() > 0) {

            if (pqq.getPosition() == position) {
                // The index is not lowered when the playing song is removed, so it now points at
                // the song that followed it, or wraps to 0 when the last song was removed.
                pqq.setPosition(pqq.getPosition() % pqq.getSongs().size());

                try {
                    MusicPlaybackController.setUpAudioPlayer(activity.getApplicationContext(), (String) pqq.getSongs().get(pqq.getPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pqq.getPosition() > position) {

                pqq.setPosition(pqq.getPosition() - 1);
            }

            notifyItemRemoved(position);
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            MusicPlaybackController.handlePause(activity.getApplicationContext());
            MediaUtils.resetPlaybackState(activity.getApplicationContext());
        }

        PlayActivity.isActive = true;

        // Marks the queue so persistQueueIfChanged saves it.
        queueChanged = true;
    }

    @Override
    public void onItemMoved(int from_position, int to_position) {

        // The items list and the queue's song ids are moved by the same remove-then-insert, which
        // keeps their positions aligned.
        SongMetaData item = (SongMetaData) items.remove(from_position);
        items.add(to_position, item);

        String videoId = (String) PlaybackQueue.getInstance().getSongs().remove(from_position);
        PlaybackQueue.getInstance().getSongs().add(to_position, videoId);

        // This must run after both lists have changed, since it only rewrites the current index.
        adjustCurrentIndexAfterMove(from_position, to_position);

        notifyItemMoved(from_position, to_position);

        PlayActivity.isActive = true;

        queueChanged = true;
    }

    @Override
    public void onListChanged(int from_position, int to_position) {
    }
}
