/*
 * Lazily builds and caches one IntroPage per known tag, handing them out through a single eagerly
 * created instance. getPage maps a tag string to a private create method. Each create method fills
 * an IntroPageBuilder with a title resolved from the context, a text resource, an optional image,
 * a color and, for some pages, a button count and layout mode. It then keeps the result in its own
 * field. Later calls with the same tag return that cached object rather than building a new one.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.content.Context;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;

/**
 * Singleton that builds and caches the intro pages.
 */
public class IntroDataProvider {
    static {
        LogHelper.toLogTag("IntroDataProvider");
    }

    /**
     * Each field stays null until its create method first runs, then holds that page for every
     * later call on the instance.
     */
    private IntroPage appIntroPage = null;
    private IntroPage equalizerPage = null;
    private IntroPage featuresPage = null;
    private IntroPage miniYoutubePage = null;
    private IntroPage permissionPage = null;
    private IntroPage piPowerSharePage = null;
    private IntroPage privacyPolicyPage = null;

    /**
     * Created when the class loads, so getInstance simply returns this object and it is never
     * null.
     */
    private static IntroDataProvider instance = new IntroDataProvider();

    private IntroDataProvider() {

    }


    /**
     * Context strings are read only on the first build of a page, so a later call with a different
     * context or locale gets the earlier text. For example, getPage(ctx, "Equalizer") twice
     * returns the same object.
     */
    public IntroPage getPage(Context context, String pageTag) {
        // TextUtils.isEmpty covers null as well as "", which matters because switching on a null
        // String throws NullPointerException. Unknown tags reach the default branch and also get
        // the AppIntro page.
        if (TextUtils.isEmpty(pageTag)) {
            pageTag = "AppIntro";
        }

        switch (pageTag) {
            case "AppIntro":
                return this.createAppIntroPage(context);
            case "Equalizer":
                return this.createEqualizerPage(context);
            case "Features":
                return this.createFeaturesPage(context);
            case "PermissionRequest":
                return this.createPermissionPage(context);
            case "PiPowerShare":
                return this.createPiPowerSharePage(context);
            case "PrivacyPolicy":
                return this.createPrivacyPolicyPage(context);
            case "MiniYoutube":
                return this.createMiniYoutubePage(context);
            default:
                return this.createAppIntroPage(context);
        }
    }

    private IntroPage createAppIntroPage(Context context) {
        if (appIntroPage == null) {
            IntroPageBuilder builder = new IntroPageBuilder(context.getString(R.string.app_name));
            builder.setTitleRes(R.string.music_player_welcome);
            builder.setImageRes(R.drawable.music_default);
            builder.setColorRes(R.color.color_primary_dark);
            appIntroPage = builder.build();
        }
        return appIntroPage;
    }

    private IntroPage createEqualizerPage(Context context) {
        if (equalizerPage == null) {
            IntroPageBuilder builder = new IntroPageBuilder(context.getString(R.string.equalizer_text));
            builder.setTitleRes(R.string.equalizer_feature_description);
            builder.setImageRes(R.drawable.equalizer_intro_image);
            builder.setColorRes(R.color.intro_color1);
            equalizerPage = builder.build();
        }
        return equalizerPage;
    }

    /**
     * No image is set here, so this page keeps the builder's imageRes default of -1.
     */
    private IntroPage createFeaturesPage(Context context) {
        if (featuresPage == null) {
            IntroPageBuilder builder = new IntroPageBuilder(context.getString(R.string.much_more));
            builder.setTitleRes(R.string.other_features_list);
            builder.setColorRes(R.color.color_primary_dark);
            featuresPage = builder.build();
        }

        return featuresPage;
    }

    private IntroPage createMiniYoutubePage(Context context) {
        if (miniYoutubePage == null) {
            IntroPageBuilder builder = new IntroPageBuilder(context.getString(R.string.pi_youtube_player));
            builder.setTitleRes(R.string.pi_youtube_player_description);
            builder.setImageRes(R.drawable.music_default);
            builder.setColorRes(R.color.intro_color4);
            miniYoutubePage = builder.build();
        }

        return miniYoutubePage;
    }

    private IntroPage createPermissionPage(Context context) {
        if (permissionPage == null) {
            IntroPageBuilder builder = new IntroPageBuilder(context.getString(R.string.storage_permission));
            builder.setTitleRes(R.string.grant_storage_permission);
            builder.setImageRes(R.drawable.storage_permissions_intro_image);
            builder.setColorRes(R.color.intro_color1);
            // The RTL check runs only once: the first build stores 3 buttons under an RTL locale,
            // else 2, and that count stays cached even if the locale changes.
            builder.setButtonCount(PiUtil.isRtlLocale() ? 3 : 2);
            builder.setLayoutMode(1);
            permissionPage = builder.build();
        }
        return permissionPage;
    }

    private IntroPage createPiPowerSharePage(Context context) {
        if (piPowerSharePage == null) {
            // The title is a fixed literal rather than a string resource, so it is not translated
            // with the context's locale.
            IntroPageBuilder builder = new IntroPageBuilder("Pi Power Share");
            builder.setTitleRes(R.string.power_share_feature_description);
            builder.setImageRes(R.drawable.music_default);
            builder.setColorRes(R.color.intro_color2);
            piPowerSharePage = builder.build();
        }
        return piPowerSharePage;
    }

    private IntroPage createPrivacyPolicyPage(Context context) {
        if (privacyPolicyPage == null) {
            IntroPageBuilder builder = new IntroPageBuilder(context.getString(R.string.we_are_all_set));
            builder.setTitleRes(R.string.click_agree_privacy_policy);
            builder.setColorRes(R.color.intro_color3);
            // No image, zero buttons and layout mode 2 are set, so imageRes stays -1.
            builder.setButtonCount(0);
            builder.setLayoutMode(2);
            privacyPolicyPage = builder.build();
        }

        return privacyPolicyPage;
    }

    /**
     * Returns the same instance on every call, so all callers share the cached pages.
     */
    public static IntroDataProvider getInstance() {
        return instance;
    }
}
