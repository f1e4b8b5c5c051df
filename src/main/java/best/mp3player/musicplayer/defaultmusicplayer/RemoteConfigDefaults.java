/*
 * Local default values for every remote config key, filled in by an instance initializer so each
 * new map starts complete. RemoteConfigManager hands one instance to Firebase as its defaults and
 * also reads it directly, casting each value to the type its getter expects, so a key's Java type
 * here must match the getter used for it.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import java.util.HashMap;

final class RemoteConfigDefaults extends HashMap<String, Object> {
        {
            // Whole numbers are stored as Integer because getInt unboxes with an int cast; a Long
            // here would throw ClassCastException.
            put("ad_starting_days", 5);
            // Booleans must stay Boolean for getBoolean's cast. A missing key makes that unboxing
            // throw NullPointerException even when Firebase is present, because the default is
            // read first.
            put("play_interstitial_enabled", false);
            put("restart_play_interstitial_enabled", false);
            put("play_interstitial_wait_time", 5);
            put("ringtone_interstitial_enabled", true);
            put("fb_interstitial_mediation_enabled",false);
            put("fb_main_activity_banner_mediation_enabled",false);
            put("fb_play_activity_banner_mediation_enabled",false);
            put("fb_songsunder_activity_banner_mediation_enabled",false);
            put("fb_nowplaying_activity_banner_mediation_enabled",false);
            put("fb_floating_play_dialog_activity_banner_mediation_enabled",false);
            put("fb_multi_source_search_activity_banner_mediation_enabled",false);
            put("fb_search_result_test_activity_banner_mediation_enabled",false);
            put("fb_equalizer_activity_banner_mediation_enabled",false);
            put("play_interstitial_sessions_mod", 3);
            put("similarweb_sdk_enabled", false);
            put("elephantdata_sdk_enabled", false);
            // Read by getBannerOrNative through getString and returned as is.
            put("banner_or_native", "banner");
            put("perf_disable", false);
            put( "native_waterfall_for_tracks", "Admob" );
            put( "native_waterfall_for_albums", "Admob" );
            put( "native_waterfall_for_artists", "Admob" );
            put( "native_waterfall_for_genres", "Admob" );
            // Comma-separated position list kept as one string; 3,20,35 splits into the three
            // entries 3, 20 and 35 if read with getStringArray.
            put( "native_ad_positions_for_tracks", "3,20,35" );
            put( "native_ad_positions_for_albums", "3,20,35" );
            put( "native_ad_positions_for_artists", "3,20,35" );
            put( "native_ad_positions_for_genres", "3,20,35" );
            put( "show_albumart_in_tracks", false );
            put( "native_banner_enabled", true );

            put( "play_activity_native_banner_transparent", true );
            put( "native_banner_waterfall", "FAN,Admob" );
            // A negative refresh time passes through getInt unchanged, so callers of
            // getNativeBannerRefreshTime receive -1 by default.
            put( "native_banner_refresh_time", -1 );
            put( "disable_similarweb_for_android_6", true );
            put( "measurementsystems_sdk_enabled", false );
            put( "user_manual_link", "https://www.manula.com/manuals/sample-vendor/sample-app?v=1&l=en");
            put( "gms_exception_handled",true);
            put( "use_dataset_changed_to_update", true );
            // Waterfall strings are split on commas by getStringArray without trimming, so entry
            // order is kept and any spaces around commas would stay in the entries.
            put( "native_banner_waterfall_main_activity", "FAN,Admob_high,Admob_adaptive_banner,Admob,Admob_old_banner,FAN_2");
            put( "native_banner_waterfall_play_activity", "FAN,Admob_high,Admob_adaptive_banner,Admob,Admob_old_banner,FAN_2");
            put( "native_banner_waterfall_songsunder_activity", "FAN,Admob_high,Admob_adaptive_banner,Admob,Admob_old_banner,FAN_2" );
            put( "native_banner_waterfall_nowplaying_activity", "FAN,Admob_high,Admob_adaptive_banner,Admob,Admob_old_banner,FAN_2" );
            put( "native_banner_waterfall_floating_play_dialog_activity", "FAN,Admob_high,Admob_adaptive_banner,Admob,Admob_old_banner,FAN_2" );
            put( "native_banner_waterfall_multi_source_search_activity", "FAN,Admob_high,Admob_adaptive_banner,Admob,Admob_old_banner,FAN_2" );
            put( "native_banner_waterfall_search_result_test_activity", "FAN,Admob_high,Admob_adaptive_banner,Admob,Admob_old_banner,FAN_2" );
            put( "native_banner_waterfall_equalizer_activity", "FAN,Admob_high,Admob_adaptive_banner,Admob,Admob_old_banner,FAN_2" );
            // Waterfall for native exit dialog
            put( "exit_native_waterfall", "Admob" );
            put( "show_exit_native_ad", false );
            put( "show_exit_dialog", true );

            //Combo
            put( "combo_place_in_store", "bottom" );

            put("is_additional_wakelock_enabled", true );
            put("native_banner_ad_height", 55 );
            put("fan_native_banner_cta_only_clickable", false);

            // LogPurgeTask reads this through getPurgeLogFilesDays to decide which log files are
            // old enough to delete.
            put( "purge_log_files_days", 5); //represents number of days
            put( "is_read_and_save_logs_enabled", true);

            put( "is_new_music_detection_enabled", true);
            // Split on commas only, so the space inside "voice notes" stays part of that entry;
            // getNewMusicDetectionBlackList reads it.
            put( "new_music_detection_black_list_array", "voice notes,telegram,record,notification,ringtone" );

            // Holds two %s placeholders; getYtAlbumArtUrlFormat returns it unformatted.
            put("yt_album_art_url_format", "https://i.ytimg.com/vi/%s/%s.jpg");
            // The doubled backslashes are Java string escapes, so the regex itself has single
            // ones; getYtVideoIdRegex returns it as text.
            put("yt_video_id_regex", "(?<=watch\\?v=|/videos/|/e/|embed\\/)[^#\\&\\?]*");
            put("yt_base_url", "https://app-backend.example/");
            put("yt_discover_page_least_supported_version_code", 30007);
            put("yt_search_least_supported_version_code", 30007);

            put("warn_to_update_app", false);
            put( "open_search_in_main_activity", false );

            put( "rating_ask_time_in_seconds", 900 ); // 900s = 15 minutes
            // The default is the text of an empty JSON object.
            put( "pi_native_banner_campaign_json", "{}");
            put( "exit_direct_play_banner_enabled", false);
            put( "fan_native_banner_overlay_enabled", false);
            put( "campaign_name_from_audience", "NA");
            put( "bottom_banner_ads_in_new_screens", true);
            put("screen_on_playing",true);
        }
    }
