/*
 * Builds the app's main settings screen: onCreate inflates the layout, binds and looks up every
 * row, colours and sets fonts on the labels from ThemeColors, fills each checkbox and value label
 * from PlayerSettings, PreferenceStore2, PlayerState and SizeCategory, and attaches a click or
 * check listener to each row. Most row behaviour lives in listener objects built with this
 * activity, which call back into its package-visible methods such as clearCache, rescanMusic,
 * refreshSmartPlaylistLimitText, updateAutoSuggestionsVisibility and applyPushNotificationSetting.
 * The one piece of state kept across lifecycle calls is the background resource id saved in
 * onCreate, which onResume compares with the current one to reload the gloss background. onPause
 * calls PreferenceStore2.savePreference2 every time the screen leaves the foreground.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.NewMusicDetectionUtil;
import best.mp3player.musicplayer.defaultmusicplayer.discover.DiscoverManager;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.SizeCategory;
import best.mp3player.musicplayer.defaultmusicplayer.model.service.PIMediaScanService;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Acts as the View.OnClickListener only for the privacy and playlist-import rows. Every other row
 * gets its own listener object in onCreate.
 */
public class SettingsMainActivity extends AppCompatActivity implements View.OnClickListener {
    static {
        // Runs once, when the class is loaded; the value LogHelper.toLogTag returns is not kept.
        LogHelper.toLogTag("SettingsMainActivity");
    }

    /**
     * The last toast shown through showToast, kept so that the next message can cancel it instead
     * of queueing behind it; null until the first call.
     */
    private Toast currentToast;

    /**
     * These plain view fields are filled by findViewById in onCreate, not by ButterKnife, so they
     * stay null until onCreate has run.
     */
    TextView generalLabelText, currentThemeText, glossBgText, equalizerOptionText, albumViewText, fullAlbumArtLabel,
            screenOnLabel, floatingLyricsLabel, headsetOptionLabel, blacklistedFoldersText,
            shortClipsLabel, shortClipsSeconds, smartPlaylistLimitLabel, smartPlaylistLimitText, pushNotificationLabel,
            translateText, playlistsLabelText, playlistsBackupText, playlistsRestoreText,
            periodicPlaylistsBackupLabel, periodicPlaylistsBackupText, privacyLabelText, rescanText,
            customizeSectionsText, swipeRemoveLabel;

    @BindView(R.id.advanced_label)
    TextView advancedLabel;

    @BindView(R.id.back_button_label)
    TextView backButtonLabel;

    @BindView(R.id.back_button_select)
    ConstraintLayout backButtonSelect;

    @BindView(R.id.back_button_check_box)
    CheckBox backButtonCheckbox;

    TextView ytPlayerSizeText, ytPlayerSizeSelectLabel;

    CheckBox fullAlbumArtCheckBox, screenOnCheckBox, floatingLyricsCheckBox, pushNotificationCheckBox, swipeRemoveCheckBox;

    @BindView(R.id.cb_crossfade)
    CheckBox mCrossfadeCheckBox;

    @BindView(R.id.crossfade_text)
    TextView mCrossfadeLabelTextView;

    @BindView(R.id.tv_import_playlists)
    TextView mImportPlaylistlabel;

    @BindView(R.id.crossfade_select)
    LinearLayout mCrossfadeSelect;

    @BindView(R.id.notification_label)
    TextView notificationLabel;

    @BindView(R.id.persist_shuffle_select)
    ConstraintLayout mPersistShuffleSelect;

    @BindView(R.id.cb_persist_shuffle)
    CheckBox mPersistShuffleCheckBox;

    @BindView(R.id.tv_persist_shuffle)
    TextView mPersistShuffleText;

    @BindView(R.id.clear_cache_select)
    ConstraintLayout mClearCacheSelect;

    @BindView(R.id.tv_clear_cache)
    TextView mClearCacheText;

    @BindView(R.id.change_country_code_select)
    ConstraintLayout mChangeCountryCodeSelect;

    @BindView(R.id.tv_change_country_code)
    TextView mChangeCountryCodeText;

    @BindView(R.id.tv_current_country_code)
    TextView mCurrentCountryCodeText;

    @BindView(R.id.show_smart_playlists_select)
    ConstraintLayout mShowSmartPlaylistsSelect;

    @BindView(R.id.cb_show_smart_playlists)
    CheckBox mShowSmartPlaylistsCheckBox;

    @BindView(R.id.tv_show_smart_playlists)
    TextView mShowSmartPlaylistsText;

    @BindView(R.id.show_youtube_search_results_select)
    ConstraintLayout mShowYoutubeSearchResultsSelect;

    @BindView(R.id.cb_show_youtube_search_results)
    CheckBox mShowYoutubeSearchResultsCheckBox;

    @BindView(R.id.tv_show_youtube_search_results)
    TextView mShowYoutubeSearchResultsText;

    @BindView(R.id.youtube_label)
    TextView youtubeLabel;

    @BindView(R.id.yt_playing_data_traffic_select)
    ConstraintLayout mYTDataTrafficSelect;

    @BindView(R.id.tv_data_traffic_yt_playing_label)
    TextView mYTDataTrafficLabelTextView;

    @BindView(R.id.cb_data_traffic_yt_playing)
    CheckBox mYTDataTrafficCheckbox;

    @BindView(R.id.show_auto_suggestions_select)
    ConstraintLayout mShowAutoSuggestionsSelect;

    /**
     * Bound to a separate view that is shown and hidden together with the auto-suggestions row in
     * updateAutoSuggestionsVisibility.
     */
    @BindView(R.id.show_youtube_player_list_select)
    View mShowAutoSuggestionsBottomBorder;

    @BindView(R.id.cb_show_auto_suggestions)
    CheckBox mShowAutoSuggestionsCheckBox;

    @BindView(R.id.tv_show_auto_suggestions)
    TextView mShowAutoSuggestionsText;

    @BindView(R.id.cb_new_music_notification)
    CheckBox mNewMusicCheckBox;

    @BindView(R.id.tv_new_music)
    TextView mNewMusciText;

    @BindView(R.id.new_music_notification_select)
    ConstraintLayout mNewMusicNotificationSelect;

    @BindView(R.id.privacy_setting_view)
    LinearLayout mPriavacySettingView;

    /**
     * The PlayerSettings.defaultBackgroundId value read in onCreate. onResume compares it with the
     * current value to tell whether another screen changed the gloss background while this one was
     * hidden.
     */
    int savedOuterBgRes;
    /**
     * Divisor that turns PlayerSettings.shortClipLimitMillis into whole seconds for display.
     */
    static long millisPerSecond = 1000;

    Toolbar toolbar;
    RelativeLayout outerWindow;
    LinearLayout innerWindow;
    LinearLayout themeSelect, glossBgSelect, equalizerOptionSelect, albumViewSelect,
            lockScreenSelect, screenOnSelect, floatingLyricsSelect, blacklistedFoldersSelect,
            ytPlayerSizeSelect, shortClipsSelect, smartPlaylistLimitSelect,
            pushNotificationSelect, translateSelect, playlistsBackupSelect, playlistsRestoreSelect,
            periodicPlaylistsBackupSelect, rescanSelect, customizeSectionsSelect;

    ConstraintLayout swipeRemoveSelect;

    @BindView(R.id.playlist_import_select)
    LinearLayout mPlaylistImportSelect;

    /**
     * Assigned only in the gloss-theme branch of onCreate, so it is null under every other theme;
     * onResume checks for that before using it.
     */
    ImageView outerBgImage;

    /**
     * Set in onCreate from TypefaceHelper. Also used by the smart playlist limit dialog, which
     * builds its views later, on click.
     */
    Typeface titleTypeface, bodyTypeface;

    /**
     * Asks for confirmation before clearing anything. The actual work happens in clearCache,
     * reached through SettingsConfirmDialogListener when the user confirms; cancelling leaves
     * every cache untouched.
     */
    private void onClearCacheClicked() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getString(R.string.clear_cache_label));
        dialog.setContentText(getString(R.string.clear_cache_confirm_text));
        dialog.setConfirmText(getString(R.string.ok_capital_text));
        dialog.setConfirmClickListener(new SettingsConfirmDialogListener(this));
        dialog.setCancelText(getString(R.string.cancel_text));
        dialog.show();
    }

    /**
     * Clears the DiscoverManager cache and both Glide caches. It is final and package-visible so
     * the confirm listener holding this activity can call it.
     */
    final void clearCache() {
        DiscoverManager.getInstance(getApplicationContext()).clearCache();
        // clear glide cache
        Glide.get(this).clearMemory();
        // Glide requires clearDiskCache to run off the main thread, so it goes to the app's
        // background executor, while clearMemory above must stay on the main thread. Because of
        // this the success toast can appear before the disk cache is actually empty.
        MyApplicationHelper.getInstance().getBackgroundExecutor().execute(() -> Glide.get(this).clearDiskCache());

        // Uses Toast.makeText directly, not showToast, so this toast is not tracked in
        // currentToast and the next showToast call will not cancel it.
        Toast.makeText(this, getString(R.string.clear_cache_success), Toast.LENGTH_LONG).show();
    }

    /**
     * Starts PIMediaScanService only when MediaUtils reports storage permission. Otherwise it
     * shows a hint toast and starts no scan. Both messages go through showToast, so repeated taps
     * replace the previous toast.
     */
    final void rescanMusic() {
        if (MediaUtils.hasStoragePermissions(this)) {
            showToast(getString(R.string.rescan_music_in_progress));
            startService(new Intent(getApplicationContext(), PIMediaScanService.class));
        } else {
            showToast(getString(R.string.grant_storage_permission));
        }
    }

    /**
     * Despite its name, it shows nothing when called. It attaches a click listener to the smart
     * playlist limit row, and that listener builds and shows a fresh dialog on each tap. onCreate
     * calls it once, after the row has been looked up.
     */
    private void showSmartPlaylistLimitDialog() {
        smartPlaylistLimitSelect.setOnClickListener(view -> {

            // The layout is inflated with no parent because AlertDialog.Builder.setView attaches
            // it to the dialog itself.
            View alertView = LayoutInflater.from(this).inflate(R.layout.dialog_smartplaylist_limit, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(alertView);
            // The limit is read on each tap rather than once in onCreate, so after a save the next
            // dialog opens with the new value.
            int currentLimit = PreferenceStore2.getInstance().getSmartPlaylistTracksLimit();

            TextView smartPlaylistHeading = alertView.findViewById(R.id.tv_smartplaylist_heading);
            smartPlaylistHeading.setTypeface(titleTypeface);

            EditText smartPlaylistLimitEditText = alertView.findViewById(R.id.et_smartplaylist_limit);
            smartPlaylistLimitEditText.setTypeface(bodyTypeface);
            smartPlaylistLimitEditText.setText(String.valueOf(currentLimit));
            // Puts the cursor after the existing digits. For a stored limit of 25 the text is "25"
            // and the selection index is 2, so typing appends rather than inserting in front.
            smartPlaylistLimitEditText.setSelection(smartPlaylistLimitEditText.getText().length());
            // With setCancelable(false), back presses and outside taps do not dismiss the dialog;
            // only the two buttons close it. SaveNumberClickListener receives the EditText so it
            // can read the typed value when OK is pressed.
            builder.setCancelable(false)
                    .setPositiveButton(R.string.ok_capital_text,
                            new SaveNumberClickListener(this, smartPlaylistLimitEditText))
                    .setNegativeButton(R.string.cancel_text, new CancelDialogClickListener(this));

            AlertDialog alertDialog = builder.create();
            // Opens the soft keyboard along with the dialog, since its only input is the number
            // field. getWindow is called after create() so the dialog's window exists.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            alertDialog.show();
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two rows that register this activity as their listener reach this switch. Any
        // other id falls to the default branch and does nothing.
        switch (view.getId()) {
            case R.id.privacy_setting_view:
                openPrivacySettings();
                break;
            case R.id.playlist_import_select:
                openPlaylistBackupRestore("importPlaylist");
                break;
            default:
                break;
        }
    }

    /**
     * PlaylistBackupRestoreSelectionActivity receives the given string under the "action" extra.
     * The one caller here passes "importPlaylist".
     */
    private void openPlaylistBackupRestore(String backupOrRestore) {
        Intent playlistBackupRestoreIntent = new Intent(SettingsMainActivity.this, PlaylistBackupRestoreSelectionActivity.class);
        playlistBackupRestoreIntent.putExtra("action", backupOrRestore);
        startActivity(playlistBackupRestoreIntent);
    }

    private void openPrivacySettings() {
        Intent privacySettingsIntent = new Intent(SettingsMainActivity.this, PrivacySettingActivity.class);
        startActivity(privacySettingsIntent);
        // Uses the same slide-in-from-right animation pair that onCreate uses for entering this
        // screen.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order: the layout must be set before ButterKnife.bind
        // and findViewById, and all views must be found before they are coloured, filled and given
        // listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_main);
        // Removes the window's own background drawable; the screen's colour or image comes from
        // the outer window views set further down.
        getWindow().setBackgroundDrawable(null);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        ButterKnife.bind(this);

        // Snapshot for onResume. It is taken before the gloss branch below sets the image from the
        // same value.
        savedOuterBgRes = PlayerSettings.defaultBackgroundId;

        bodyTypeface = TypefaceHelper.getInstance().getRegular();
        titleTypeface = TypefaceHelper.getInstance().getSemibold();
        // Loaded from the app's assets on each onCreate. It is used only for section headings;
        // other labels use the body or title typeface from TypefaceHelper.
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Bold.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(titleTypeface);

        setSupportActionBar(toolbar);
        // The action bar title is emptied because the toolbar's own toolbar_title TextView carries
        // the visible title and the custom typeface.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        themeSelect = (LinearLayout) findViewById(R.id.theme_select);
        glossBgSelect = (LinearLayout) findViewById(R.id.gloss_bg_select);
        equalizerOptionSelect = (LinearLayout) findViewById(R.id.equalizer_option_select);
        albumViewSelect = (LinearLayout) findViewById(R.id.album_view_select);
        outerWindow = (RelativeLayout) findViewById(R.id.outer_window);
        innerWindow = (LinearLayout) findViewById(R.id.inner_window);
        lockScreenSelect = (LinearLayout) findViewById(R.id.lock_screen_select);
        screenOnSelect = (LinearLayout) findViewById(R.id.screen_on_select);
        floatingLyricsSelect = (LinearLayout) findViewById(R.id.floating_lyrics_select);
        blacklistedFoldersSelect = (LinearLayout) findViewById(R.id.blacklisted_folders_select);
        ytPlayerSizeSelect = (LinearLayout) findViewById(R.id.yt_player_size_select);
        shortClipsSelect = (LinearLayout) findViewById(R.id.short_clips_select);
        smartPlaylistLimitSelect = (LinearLayout) findViewById(R.id.smart_playlist_limit_select);
        pushNotificationSelect = (LinearLayout) findViewById(R.id.push_notification_select);
        translateSelect = (LinearLayout) findViewById(R.id.translate_select);
        playlistsBackupSelect = (LinearLayout) findViewById(R.id.playlists_backup_select);
        playlistsRestoreSelect = (LinearLayout) findViewById(R.id.playlists_restore_select);
        periodicPlaylistsBackupSelect = (LinearLayout) findViewById(R.id.periodic_playlists_backup_select);
        rescanSelect = (LinearLayout) findViewById(R.id.rescan_select);
        customizeSectionsSelect = (LinearLayout) findViewById(R.id.customize_sections_select);
        swipeRemoveSelect = findViewById(R.id.swipe_remove_select);
        fullAlbumArtCheckBox = (CheckBox) findViewById(R.id.full_album_art_check_box);
        screenOnCheckBox = (CheckBox) findViewById(R.id.screen_on_check_box);
        pushNotificationCheckBox = (CheckBox) findViewById(R.id.push_notification_check_box);
        floatingLyricsCheckBox = (CheckBox) findViewById(R.id.floating_lyrics_option_check_box);
        swipeRemoveCheckBox = (CheckBox) findViewById(R.id.swipe_remove_check_box);

        generalLabelText = (TextView) findViewById(R.id.general_label_text);
        currentThemeText = (TextView) findViewById(R.id.current_theme);
        glossBgText = (TextView) findViewById(R.id.gloss_bg);
        equalizerOptionText = (TextView) findViewById(R.id.equalizer_option);
        albumViewText = (TextView) findViewById(R.id.album_view);
        fullAlbumArtLabel = (TextView) findViewById(R.id.full_album_art_label);
        screenOnLabel = (TextView) findViewById(R.id.screen_on_label);
        floatingLyricsLabel = (TextView) findViewById(R.id.floating_lyrics_label);
        headsetOptionLabel = (TextView) findViewById(R.id.headset_option_label);
        blacklistedFoldersText = (TextView) findViewById(R.id.blacklisted_folders_text);
        ytPlayerSizeText = (TextView) findViewById(R.id.yt_player_size);
        shortClipsLabel = (TextView) findViewById(R.id.short_clips_label);
        shortClipsSeconds = (TextView) findViewById(R.id.short_clips_seconds);
        smartPlaylistLimitLabel = (TextView) findViewById(R.id.smart_playlist_limit_label);
        smartPlaylistLimitText = (TextView) findViewById(R.id.tv_smart_playlist_limit);
        pushNotificationLabel = (TextView) findViewById(R.id.push_notification_label);
        translateText = (TextView) findViewById(R.id.translate_text);
        playlistsLabelText = (TextView) findViewById(R.id.playlists_label_text);
        playlistsBackupText = (TextView) findViewById(R.id.playlists_backup_text);
        playlistsRestoreText = (TextView) findViewById(R.id.playlists_restore_text);
        periodicPlaylistsBackupLabel = (TextView) findViewById(R.id.periodic_playlists_backup_label);
        periodicPlaylistsBackupText = (TextView) findViewById(R.id.periodic_playlists_backup_text);
        privacyLabelText = (TextView) findViewById(R.id.privacy_label_text);
        rescanText = (TextView) findViewById(R.id.rescan_text);
        customizeSectionsText = (TextView) findViewById(R.id.customize_sections_text);
        swipeRemoveLabel = findViewById(R.id.swipe_remove_label);
        ytPlayerSizeSelectLabel = findViewById(R.id.yt_player_size_select_label);

        generalLabelText.setTextColor(ThemeColors.headingTextColor);
        currentThemeText.setTextColor(ThemeColors.primaryTextColor);
        glossBgText.setTextColor(ThemeColors.secondaryTextColor);
        equalizerOptionText.setTextColor(ThemeColors.primaryTextColor);
        albumViewText.setTextColor(ThemeColors.primaryTextColor);
        fullAlbumArtLabel.setTextColor(ThemeColors.primaryTextColor);
        screenOnLabel.setTextColor(ThemeColors.primaryTextColor);
        floatingLyricsLabel.setTextColor(ThemeColors.primaryTextColor);
        headsetOptionLabel.setTextColor(ThemeColors.primaryTextColor);
        blacklistedFoldersText.setTextColor(ThemeColors.primaryTextColor);
        ytPlayerSizeText.setTextColor(ThemeColors.primaryTextColor);
        ytPlayerSizeSelectLabel.setTextColor(ThemeColors.primaryTextColor);
        shortClipsLabel.setTextColor(ThemeColors.primaryTextColor);
        shortClipsSeconds.setTextColor(ThemeColors.secondaryTextColor);
        smartPlaylistLimitLabel.setTextColor(ThemeColors.primaryTextColor);
        smartPlaylistLimitText.setTextColor(ThemeColors.secondaryTextColor);
        pushNotificationLabel.setTextColor(ThemeColors.primaryTextColor);
        mCrossfadeLabelTextView.setTextColor(ThemeColors.primaryTextColor);
        translateText.setTextColor(ThemeColors.primaryTextColor);
        playlistsLabelText.setTextColor(ThemeColors.headingTextColor);
        mImportPlaylistlabel.setTextColor(ThemeColors.primaryTextColor);
        playlistsBackupText.setTextColor(ThemeColors.primaryTextColor);
        playlistsRestoreText.setTextColor(ThemeColors.primaryTextColor);
        periodicPlaylistsBackupLabel.setTextColor(ThemeColors.primaryTextColor);
        periodicPlaylistsBackupText.setTextColor(ThemeColors.secondaryTextColor);
        privacyLabelText.setTextColor(ThemeColors.primaryTextColor);
        rescanText.setTextColor(ThemeColors.primaryTextColor);
        customizeSectionsText.setTextColor(ThemeColors.primaryTextColor);
        swipeRemoveLabel.setTextColor(ThemeColors.primaryTextColor);

        advancedLabel.setTextColor(ThemeColors.headingTextColor);
        notificationLabel.setTextColor(ThemeColors.headingTextColor);
        youtubeLabel.setTextColor(ThemeColors.headingTextColor);

        backButtonLabel.setTextColor(ThemeColors.primaryTextColor);
        mPersistShuffleText.setTextColor(ThemeColors.primaryTextColor);
        mClearCacheText.setTextColor(ThemeColors.primaryTextColor);
        mChangeCountryCodeText.setTextColor(ThemeColors.primaryTextColor);
        mCurrentCountryCodeText.setTextColor(ThemeColors.secondaryTextColor);
        mShowSmartPlaylistsText.setTextColor(ThemeColors.primaryTextColor);
        mShowYoutubeSearchResultsText.setTextColor(ThemeColors.primaryTextColor);

        mShowAutoSuggestionsText.setTextColor(ThemeColors.primaryTextColor);
        mNewMusciText.setTextColor(ThemeColors.primaryTextColor);
        mYTDataTrafficLabelTextView.setTextColor(ThemeColors.primaryTextColor);

        // set font here
        generalLabelText.setTypeface(boldTypeface);
        currentThemeText.setTypeface(bodyTypeface);
        equalizerOptionText.setTypeface(bodyTypeface);
        albumViewText.setTypeface(bodyTypeface);
        fullAlbumArtLabel.setTypeface(bodyTypeface);
        screenOnLabel.setTypeface(bodyTypeface);
        floatingLyricsLabel.setTypeface(bodyTypeface);
        headsetOptionLabel.setTypeface(bodyTypeface);
        blacklistedFoldersText.setTypeface(bodyTypeface);
        ytPlayerSizeSelectLabel.setTypeface(bodyTypeface);
        ytPlayerSizeText.setTypeface(bodyTypeface);
        shortClipsLabel.setTypeface(bodyTypeface);
        shortClipsSeconds.setTypeface(bodyTypeface);
        smartPlaylistLimitLabel.setTypeface(bodyTypeface);
        smartPlaylistLimitText.setTypeface(bodyTypeface);
        pushNotificationLabel.setTypeface(bodyTypeface);
        mCrossfadeLabelTextView.setTypeface(bodyTypeface);
        translateText.setTypeface(bodyTypeface);
        playlistsLabelText.setTypeface(boldTypeface);
        mImportPlaylistlabel.setTypeface(bodyTypeface);
        playlistsBackupText.setTypeface(bodyTypeface);
        playlistsRestoreText.setTypeface(bodyTypeface);
        periodicPlaylistsBackupLabel.setTypeface(bodyTypeface);
        periodicPlaylistsBackupText.setTypeface(bodyTypeface);
        privacyLabelText.setTypeface(boldTypeface);
        rescanText.setTypeface(bodyTypeface);
        customizeSectionsText.setTypeface(bodyTypeface);
        swipeRemoveLabel.setTypeface(bodyTypeface);

        backButtonLabel.setTypeface(bodyTypeface);
        mPersistShuffleText.setTypeface(bodyTypeface);
        mClearCacheText.setTypeface(bodyTypeface);
        mChangeCountryCodeText.setTypeface(bodyTypeface);
        mCurrentCountryCodeText.setTypeface(bodyTypeface);
        mShowSmartPlaylistsText.setTypeface(bodyTypeface);
        mShowYoutubeSearchResultsText.setTypeface(bodyTypeface);
        mShowAutoSuggestionsText.setTypeface(bodyTypeface);
        mNewMusciText.setTypeface(bodyTypeface);

        advancedLabel.setTypeface(boldTypeface);
        notificationLabel.setTypeface(boldTypeface);
        youtubeLabel.setTypeface(boldTypeface);
        mYTDataTrafficLabelTextView.setTypeface(bodyTypeface);

        // themeIndex 2 is the gloss theme: a background image sits behind an inner panel drawn in
        // a translucent colour, and only this theme shows the gloss background row. All other
        // themes paint a solid outer colour and hide that row. Index 3 additionally gets black
        // bars through MediaUtils.
        if (ThemeColors.themeIndex == 2) {
            //gloss theme
            outerBgImage = (ImageView) findViewById(R.id.outer_bg);
            outerBgImage.setImageResource(PlayerSettings.defaultBackgroundId);
            innerWindow.setBackgroundColor(Color.parseColor("#99000000"));
            glossBgSelect.setVisibility(View.VISIBLE);
        } else {
            outerWindow.setBackgroundColor(ThemeColors.backgroundColor);
            glossBgSelect.setVisibility(View.GONE);
            if (ThemeColors.themeIndex == 3) {
                MediaUtils.applyBlackBars(toolbar, this);
            }
        }

        // PlayerSettings.albumViewType 1 shows the list-view label and any other value the grid
        // label. The options list below holds grid at 0 and list at 1.
        if (PlayerSettings.albumViewType == 1) {
            albumViewText.setText(R.string.view_type_listview);
        } else {
            albumViewText.setText(R.string.view_type_gridview);
        }

        // The position of each string in this list is the option index handed to
        // AlbumViewChoiceListener: 0 for grid and 1 for list.
        ArrayList<String> viewTypeOptions = new ArrayList<>();
        viewTypeOptions.add(getResources().getString(R.string.grid_view));
        viewTypeOptions.add(getResources().getString(R.string.list_view));
        albumViewSelect.setOnClickListener(new AlbumViewChoiceListener(this, viewTypeOptions));

        // PlayerState.currentIndex 0 selects the built-in equalizer label and any other value the
        // system equalizer label. This matches equalizerOptions below, where index 0 is the
        // built-in and index 1 the system equalizer.
        if (PlayerState.currentIndex == 0) {
            //pi equalizer
            equalizerOptionText.setText(R.string.use_pi_equalizer_text);
        } else {
            // system equalizer
            equalizerOptionText.setText(R.string.use_system_eq);
        }

        ArrayList<String> equalizerOptions = new ArrayList<>();
        equalizerOptions.add(getResources().getString(R.string.pi_equalizer));
        equalizerOptions.add(getResources().getString(R.string.system_equalizer));
        equalizerOptionSelect.setOnClickListener(new EqualizerPresetsClickListener(this, equalizerOptions));

        // resolveActivity returns null when no installed app handles the system audio-effect
        // panel. In that case the equalizer row is hidden, but the listener set just above stays
        // attached.
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            equalizerOptionSelect.setVisibility(View.GONE);
        }

        fullAlbumArtCheckBox.setChecked(PlayerSettings.fullLockScreenAlbumArt);
        screenOnCheckBox.setChecked(PlayerSettings.keepScreenOnWhilePlaying);
        pushNotificationCheckBox.setChecked(PlayerSettings.receivePushNotification);
        mCrossfadeCheckBox.setChecked(PlayerSettings.isCrossfadeEnabled);
        floatingLyricsCheckBox.setChecked(PlayerSettings.showFloatingLyrics);
        swipeRemoveCheckBox.setChecked(PlayerSettings.swipeRemoveStopMusic);
        backButtonCheckbox.setChecked(PlayerSettings.useBackButtonToGoUp);

        mPersistShuffleCheckBox.setChecked(PlayerSettings.isPersistShuffleEnabled);

        mShowSmartPlaylistsCheckBox.setChecked(PlayerSettings.showSmartPlaylists);
        mShowYoutubeSearchResultsCheckBox.setChecked(PlayerSettings.showYoutubeSearchResults);
        mShowAutoSuggestionsCheckBox.setChecked(PlayerSettings.showAutoSuggestions);
        // The auto-suggestions row depends on PlayerSettings.showYoutubeSearchResults, the same flag shown by
        // the YouTube search results checkbox, so it runs after that box is set.
        updateAutoSuggestionsVisibility();

        // The new-music checkbox reads PreferenceStore2, not PlayerSettings, the same store
        // applyPushNotificationSetting writes to.
        boolean showNewMusicNotification = PreferenceStore2.getInstance().isNewMusicNotificationEnabled();
        mNewMusicCheckBox.setChecked(showNewMusicNotification);

        mYTDataTrafficCheckbox.setChecked(PreferenceStore2.getInstance().getWarnYtPlayingInDataTraffic());

        ArrayList<String> themeOptions = new ArrayList<>();
        themeOptions.add(getResources().getString(R.string.dark_theme));
        themeOptions.add(getResources().getString(R.string.light_theme));
        themeOptions.add(getResources().getString(R.string.gloss_theme));
        themeOptions.add(getResources().getString(R.string.black_theme));
        // themeIndex is used directly as a list index: 0 dark, 1 light, 2 gloss, 3 black. A value
        // outside 0 to 3 makes ArrayList.get throw IndexOutOfBoundsException here.
        currentThemeText.setText(themeOptions.get(ThemeColors.themeIndex));
        themeSelect.setOnClickListener(new ThemeSelectClickListener(this, themeOptions));

        // Each checkbox gets its own listener object built with this activity. The row click
        // listeners attached below are separate objects from these check listeners.
        fullAlbumArtCheckBox.setOnCheckedChangeListener(new AutoSuggestionsCheckListener(this));
        screenOnCheckBox.setOnCheckedChangeListener(new NewMusicCheckListener(this));
        pushNotificationCheckBox.setOnCheckedChangeListener(new SettingsCheckListener(this));
        mCrossfadeCheckBox.setOnCheckedChangeListener(new SettingToggleCheckListener(this));
        floatingLyricsCheckBox.setOnCheckedChangeListener(new SettingsCheckedListener(this));
        swipeRemoveCheckBox.setOnCheckedChangeListener(new ToggleSettingsListener(this));
        backButtonCheckbox.setOnCheckedChangeListener(new SettingsSwitchOptionListener(this));
        mPersistShuffleCheckBox.setOnCheckedChangeListener(new SettingsToggleOptionListener(this));
        mShowSmartPlaylistsCheckBox.setOnCheckedChangeListener(new SettingsPlaybackSwitchListener(this));
        mShowYoutubeSearchResultsCheckBox.setOnCheckedChangeListener(new SettingsFlagSwitchListener(this));
        mShowAutoSuggestionsCheckBox.setOnCheckedChangeListener(new SettingsMainSwitchListener(this));
        mNewMusicCheckBox.setOnCheckedChangeListener(new SettingsMainCompoundListener(this));
        // The data-traffic warning needs no other side effect, so its new state is written
        // straight to PreferenceStore2 inside the lambda.
        mYTDataTrafficCheckbox.setOnCheckedChangeListener((compoundButton, shouldWarnYTPlayingInDataTraffic) -> {
            PreferenceStore2.getInstance().setWarnYtPlayingInDataTraffic(shouldWarnYTPlayingInDataTraffic);
        });

        lockScreenSelect.setOnClickListener(new SettingsMainToggleClickListener(this));
        screenOnSelect.setOnClickListener(new SettingsCheckBoxToggleListener(this));
        pushNotificationSelect.setOnClickListener(new SecondSettingsCheckBoxToggleListener(this));
        mCrossfadeSelect.setOnClickListener(new CrossfadeToggleClickListener(this));
        floatingLyricsSelect.setOnClickListener(new ToggleCheckedClickListener(this));
        swipeRemoveSelect.setOnClickListener(new SwipeRemoveToggleListener(this));
        backButtonSelect.setOnClickListener(new BackButtonToggleListener(this));

        mPersistShuffleSelect.setOnClickListener(new PersistShuffleToggleListener(this));
        // The clear-cache and country-code rows open dialogs defined in this class; most other
        // rows delegate to listener classes.
        mClearCacheSelect.setOnClickListener(v -> onClearCacheClicked());
        // Shows the stored country code next to its row. It is set once here, when the screen is
        // created.
        mCurrentCountryCodeText.setText(PreferenceStore2.getInstance().getSelectedCountryCode());
        mChangeCountryCodeSelect.setOnClickListener(v -> showCountryCodeDialog());
        mShowSmartPlaylistsSelect.setOnClickListener(new ShowSmartPlaylistsToggleListener(this));
        mShowYoutubeSearchResultsSelect.setOnClickListener(new ShowYoutubeResultsToggleListener(this));
        mShowAutoSuggestionsSelect.setOnClickListener(new ToggleSuggestionsClickListener(this));
        mNewMusicNotificationSelect.setOnClickListener(new ToggleNewMusicClickListener(this));
        // Tapping the row flips the checkbox. That fires the check listener above, so the
        // preference is saved through one path whether the box or the row is tapped.
        mYTDataTrafficSelect.setOnClickListener((v) -> {
            mYTDataTrafficCheckbox.setChecked(!mYTDataTrafficCheckbox.isChecked());
        });

        blacklistedFoldersSelect.setOnClickListener(new OpenBlacklistFoldersClickListener(this));

        // A zero limit gets its own string instead of "0" plus the seconds suffix.
        if (PlayerSettings.shortClipLimitMillis == 0 || PlayerSettings.shortClipLimitMillis == 0) {
            shortClipsSeconds.setText(R.string.zero_second);
        } else {
            // Integer division truncates to whole seconds: a limit of 15000 ms shows "15" followed
            // by the n_seconds string, and 2500 ms shows "2".
            String seconds = (PlayerSettings.shortClipLimitMillis / (millisPerSecond)) + getString(R.string.n_seconds);
            shortClipsSeconds.setText(seconds);
        }

        shortClipsSelect.setOnClickListener(new ShortClipsDialogListener(this));
        // SizeCategory.size 0, 1 and 2 map to small, medium and large, the same order as
        // videoPlayerSizeOptions below. Any other value leaves the label text from the layout.
        switch (SizeCategory.size) {
            case 0:
                ytPlayerSizeText.setText(R.string.yt_player_size_small);
                break;
            case 1:
                ytPlayerSizeText.setText(R.string.yt_player_size_medium);
                break;
            case 2:
                ytPlayerSizeText.setText(R.string.yt_player_size_large);
                break;
            default:
                break;
        }
        ArrayList<String> videoPlayerSizeOptions = new ArrayList<>();
        videoPlayerSizeOptions.add(getResources().getString(R.string.yt_player_size_small));
        videoPlayerSizeOptions.add(getResources().getString(R.string.yt_player_size_medium));
        videoPlayerSizeOptions.add(getResources().getString(R.string.yt_player_size_large));
        ytPlayerSizeSelect.setOnClickListener(new PlayerSizeClickListener(this, videoPlayerSizeOptions));

        rescanSelect.setOnClickListener(new SettingsRescanClickListener(this));
        glossBgSelect.setOnClickListener(new SettingsBackgroundClickListener(this));
        translateSelect.setOnClickListener(new TranslationHelpClickListener(this));
        playlistsBackupSelect.setOnClickListener(new BackupSelectionClickListener2(this));
        playlistsRestoreSelect.setOnClickListener(new RestoreSelectionClickListener(this));

        // periodicPlaylistsBackup 0 is off, 1 daily and 2 weekly, in the same order as
        // periodicBackupOptions below. Other values leave the text from the layout.
        switch (PlayerSettings.periodicPlaylistsBackup) {
            case 0:
                periodicPlaylistsBackupText.setText(R.string.off);
                break;
            case 1:
                periodicPlaylistsBackupText.setText(R.string.playlists_backup_periodic_daily);
                break;
            case 2:
                periodicPlaylistsBackupText.setText(R.string.playlists_backup_periodic_weekly);
            default:
                break;
        }

        // The index of each string here matches the periodicPlaylistsBackup values read in the
        // switch above.
        ArrayList<String> periodicBackupOptions = new ArrayList<>();
        periodicBackupOptions.add(getResources().getString(R.string.off));
        periodicBackupOptions.add(getResources().getString(R.string.playlists_backup_periodic_daily));
        periodicBackupOptions.add(getResources().getString(R.string.playlists_backup_periodic_weekly));
        periodicPlaylistsBackupSelect.setOnClickListener(new PeriodicBackupClickListener(this, periodicBackupOptions));

        customizeSectionsSelect.setOnClickListener(new OpenTabsClickListener(this));
        // These two rows use the activity itself as their click listener, which is why onClick
        // only handles their ids.
        mPriavacySettingView.setOnClickListener(this);
        mPlaylistImportSelect.setOnClickListener(this);
        // The new-music notification row and its heading are made visible only when the feature is
        // enabled and the stored setting is on. Otherwise they keep the visibility set in the
        // layout.
        if (PiUtil.isNotificationFeatureEnabled()) {
            if (MyApplicationHelper.getInstance().getPreferenceStore().isNewMusicNotificationEnabled()) {
                notificationLabel.setVisibility(View.VISIBLE);
                mNewMusicNotificationSelect.setVisibility(View.VISIBLE);
            }
        }
        // Fills the limit label once at startup; refreshSmartPlaylistLimitText can be called again
        // after a new limit is saved.
        refreshSmartPlaylistLimitText();
        showSmartPlaylistLimitDialog();
    }

    /**
     * Reads the limit from PreferenceStore2 again instead of taking a value as an argument, so the
     * label always shows the stored number. It is package-visible so listener objects built with
     * this activity can call it.
     */
    final void refreshSmartPlaylistLimitText() {
        int currentLimit = PreferenceStore2.getInstance().getSmartPlaylistTracksLimit();
        smartPlaylistLimitText.setText(String.valueOf(currentLimit));
    }

    /**
     * Uses the androidx AlertDialog, unlike the smart playlist dialog, which uses the framework
     * one. The entry field is built in code rather than inflated.
     */
    private void showCountryCodeDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Entry country code");
        String countryCode = PreferenceStore2.getInstance().getSelectedCountryCode();
        EditText editText = new EditText(this);
        // LengthFilter(2) caps the text at two characters, both when typing and for the text set
        // just below.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        editText.setText(countryCode);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(editText);

        // CountryCodeDialogClickListener receives the EditText so it can read the entered code
        // when OK is pressed.
        builder.setPositiveButton("OK", new CountryCodeDialogClickListener(this, editText));
        builder.setNegativeButton("Cancel", new SettingsDialogCancelListener(this));
        builder.show();
    }

    /**
     * Reads PlayerSettings.showYoutubeSearchResults rather than the checkbox, so that flag must
     * already hold the new value when this is called. The row and its bottom view are hidden with
     * GONE, so they take up no space in the layout.
     */
    final void updateAutoSuggestionsVisibility() {
        if (PlayerSettings.showYoutubeSearchResults) {
            mShowAutoSuggestionsSelect.setVisibility(View.VISIBLE);
            mShowAutoSuggestionsBottomBorder.setVisibility(View.VISIBLE);
        } else {
            mShowAutoSuggestionsSelect.setVisibility(View.GONE);
            mShowAutoSuggestionsBottomBorder.setVisibility(View.GONE);
        }

    }

    /**
     * Cancels any toast still on screen before showing the new one, so taps in quick succession
     * show only the latest message.
     */
    private void showToast(String message) {
        if (currentToast != null) {
            currentToast.cancel();
        }

        currentToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        currentToast.show();
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and goes through
     * onBackPressed, so it gets the same closing animation as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }

    /**
     * Does nothing unless PiUtil reports the notification feature enabled; in that case nothing is
     * stored, scheduled or logged. When enabled, the setting is stored first and then the
     * detection job is scheduled or cancelled.
     */
    final void applyPushNotificationSetting(boolean enabled) {
        if (PiUtil.isNotificationFeatureEnabled()) {
            PreferenceStore2.getInstance().setNewMusicNotificationEnabled(enabled);
            if (!enabled) {
                NewMusicDetectionUtil.cancelDetectionJob(getApplicationContext());
            } else {
                NewMusicDetectionUtil.scheduleDetectionJob(getApplicationContext());
                // Turning the setting on also resets the snooze time to 0L after scheduling the
                // detection job.
                PreferenceStore2.getInstance().setNewMusicNotificationSnoozeTime(0L);
            }
            // The analytics event is logged for both on and off, and only inside the feature
            // check.
            FirebaseAnalyticsLogger.getInstance().logPushNotificationSetting(enabled);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Runs on every pause, including when another settings screen opens on top of this one.
        PreferenceStore2.getInstance().savePreference2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the image only when another screen has changed the background id since onCreate
        // and the gloss image view exists. For example, with a saved id of A and a current id of B
        // under theme 2, the image is set to B.
        if (savedOuterBgRes != PlayerSettings.defaultBackgroundId) {
            if (ThemeColors.themeIndex == 2 && outerBgImage != null) {
                outerBgImage.setImageResource(PlayerSettings.defaultBackgroundId);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, including after returning from
        // a child settings screen, so a screen view is logged each time.
        FirebaseAnalyticsLogger.getInstance().logScreenView("SettingsMainActivity");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        // The slide pair runs the reverse of the one used in onCreate, so the screen leaves the
        // way it came in.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
