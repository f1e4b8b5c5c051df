/*
 * Binds the SettingsMainActivity view fields to the views of an inflated layout and releases them
 * again. The constructor looks up each field's view by resource id in the given root view and
 * stores it on the target, checking its type for all but the last field. Lookups go through
 * ButterKnife's Utils; findRequiredViewAsType fails with an exception naming the field when a view
 * is missing or of the wrong type. unbind is meant to run once, after the target is finished with
 * its views, and nulls every field it set.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds the activity whose fields it bound; unbind uses it, and it doubles as the marker that
 * bindings are still live.
 */
public class SettingsMainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind throw.
     */
    private SettingsMainActivity target;

    /**
     * Needs a view whose hierarchy holds every id looked up here. The first id that cannot be
     * found stops binding with an exception, leaving earlier fields set and later ones null.
     */
    public SettingsMainActivity_ViewBinding(SettingsMainActivity target, View view) {
        this.target = target;
        // The string argument is used only in the error message, and it names the field so a
        // missing view can be traced to its declaration.
        target.mPriavacySettingView = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.privacy_setting_view, "field 'mPriavacySettingView'", LinearLayout.class);
        target.mPlaylistImportSelect = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.playlist_import_select, "field 'mPlaylistImportSelect'", LinearLayout.class);
        target.mImportPlaylistlabel = (TextView) Utils.findRequiredViewAsType(view, R.id.playlist_import_text, "field 'mImportPlaylistlabel'", TextView.class);
        target.mCrossfadeCheckBox = (CheckBox) Utils.findRequiredViewAsType(view, R.id.cb_crossfade, "field 'mCrossfadeCheckBox'", CheckBox.class);
        target.mCrossfadeSelect = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.crossfade_select, "field 'mCrossfadeSelect'", LinearLayout.class);
        target.mCrossfadeLabelTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_cross_fade, "field 'mCrossfadeLabelTextView'", TextView.class);
        target.mYTDataTrafficCheckbox = (CheckBox) Utils.findRequiredViewAsType(view, R.id.yt_data_traffic_check_box, "field 'mYTDataTrafficCheckbox'", CheckBox.class);
        // Rows with a checkbox pair a clickable container, the checkbox and its label. The
        // containers here are ConstraintLayout, so changing the layout's root type for a row means
        // changing the cast class too.
        target.mYTDataTrafficSelect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.yt_data_traffic_select, "field 'mYTDataTrafficSelect'", ConstraintLayout.class);
        target.mYTDataTrafficLabelTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.yt_data_traffic_label, "field 'mYTDataTrafficLabelTextView'", TextView.class);
        target.backButtonSelect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.back_button_select, "field 'backButtonSelect'", ConstraintLayout.class);
        target.mPersistShuffleSelect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.persist_shuffle_select, "field 'mPersistShuffleSelect'", ConstraintLayout.class);
        target.mClearCacheSelect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.clear_cache_select, "field 'mClearCacheSelect'", ConstraintLayout.class);
        target.mChangeCountryCodeSelect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.change_country_code_select, "field 'mChangeCountryCodeSelect'", ConstraintLayout.class);
        target.mNewMusicNotificationSelect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.new_music_notification_select, "field 'mNewMusicNotificationSelect'", ConstraintLayout.class);
        target.backButtonCheckbox = (CheckBox) Utils.findRequiredViewAsType(view, R.id.back_button_check_box, "field 'backButtonCheckbox'", CheckBox.class);
        target.mPersistShuffleCheckBox = (CheckBox) Utils.findRequiredViewAsType(view, R.id.cb_persist_shuffle, "field 'mPersistShuffleCheckBox'", CheckBox.class);
        target.mNewMusicCheckBox = (CheckBox) Utils.findRequiredViewAsType(view, R.id.cb_new_music, "field 'mNewMusicCheckBox'", CheckBox.class);
        target.backButtonLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.back_button_label, "field 'backButtonLabel'", TextView.class);
        target.mPersistShuffleText = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_persist_shuffle, "field 'mPersistShuffleText'", TextView.class);
        target.mClearCacheText = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_clear_cache, "field 'mClearCacheText'", TextView.class);
        target.mChangeCountryCodeText = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_change_country_code, "field 'mChangeCountryCodeText'", TextView.class);
        target.mCurrentCountryCodeText = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_current_country_code, "field 'mCurrentCountryCodeText'", TextView.class);
        target.mNewMusciText = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_new_music, "field 'mNewMusciText'", TextView.class);
        target.advancedLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.advanced_label_text, "field 'advancedLabel'", TextView.class);
        target.notificationLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.notifications_label_text, "field 'notificationLabel'", TextView.class);
        target.youtubeLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.youtube_label_text, "field 'youtubeLabel'", TextView.class);
        target.mShowSmartPlaylistsSelect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.show_smart_playlists_select, "field 'mShowSmartPlaylistsSelect'", ConstraintLayout.class);
        target.mShowSmartPlaylistsCheckBox = (CheckBox) Utils.findRequiredViewAsType(view, R.id.cb_show_smart_playlists, "field 'mShowSmartPlaylistsCheckBox'", CheckBox.class);
        target.mShowSmartPlaylistsText = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_show_smart_playlists, "field 'mShowSmartPlaylistsText'", TextView.class);
        target.mShowYoutubeSearchResultsSelect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.show_youtube_search_results_select, "field 'mShowYoutubeSearchResultsSelect'", ConstraintLayout.class);
        target.mShowYoutubeSearchResultsCheckBox = (CheckBox) Utils.findRequiredViewAsType(view, R.id.cb_show_youtube_search_results, "field 'mShowYoutubeSearchResultsCheckBox'", CheckBox.class);
        target.mShowYoutubeSearchResultsText = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_show_youtube_search_results, "field 'mShowYoutubeSearchResultsText'", TextView.class);
        target.mShowAutoSuggestionsSelect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.show_auto_suggestions_select, "field 'mShowAutoSuggestionsSelect'", ConstraintLayout.class);
        target.mShowAutoSuggestionsCheckBox = (CheckBox) Utils.findRequiredViewAsType(view, R.id.cb_show_auto_suggestions, "field 'mShowAutoSuggestionsCheckBox'", CheckBox.class);
        target.mShowAutoSuggestionsText = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_show_auto_suggestions, "field 'mShowAutoSuggestionsText'", TextView.class);
        // Looked up as a plain View with no type check, so the layout may use any view type for
        // this border.
        target.mShowAutoSuggestionsBottomBorder = Utils.findRequiredView(view, R.id.bottom_border_show_auto_suggestions, "field 'mShowAutoSuggestionsBottomBorder'");
    }

    @Override
    public void unbind() {
        SettingsMainActivity target = this.target;
        // A null target means unbind already ran, and a second call fails with an exception
        // instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Every field assigned in the constructor must be nulled here as well. A field added
            // to one list but not the other would keep its view referenced after unbinding.
            target.mPriavacySettingView = null;
            target.mPlaylistImportSelect = null;
            target.mImportPlaylistlabel = null;
            target.mCrossfadeCheckBox = null;
            target.mCrossfadeSelect = null;
            target.mCrossfadeLabelTextView = null;
            target.mYTDataTrafficCheckbox = null;
            target.mYTDataTrafficSelect = null;
            target.mYTDataTrafficLabelTextView = null;
            target.backButtonSelect = null;
            target.mPersistShuffleSelect = null;
            target.mClearCacheSelect = null;
            target.mChangeCountryCodeSelect = null;
            target.mNewMusicNotificationSelect = null;
            target.backButtonCheckbox = null;
            target.mPersistShuffleCheckBox = null;
            target.mNewMusicCheckBox = null;
            target.backButtonLabel = null;
            target.mPersistShuffleText = null;
            target.mClearCacheText = null;
            target.mChangeCountryCodeText = null;
            target.mCurrentCountryCodeText = null;
            target.mNewMusciText = null;
            target.advancedLabel = null;
            target.notificationLabel = null;
            target.youtubeLabel = null;
            target.mShowSmartPlaylistsSelect = null;
            target.mShowSmartPlaylistsCheckBox = null;
            target.mShowSmartPlaylistsText = null;
            target.mShowYoutubeSearchResultsSelect = null;
            target.mShowYoutubeSearchResultsCheckBox = null;
            target.mShowYoutubeSearchResultsText = null;
            target.mShowAutoSuggestionsSelect = null;
            target.mShowAutoSuggestionsCheckBox = null;
            target.mShowAutoSuggestionsText = null;
            target.mShowAutoSuggestionsBottomBorder = null;
        }
    }
}
