/*
 * Holds the app's theme index and a palette of colour ints in public static fields that other code
 * reads directly. The static initializer fills the palette for the default index, and the
 * constructor recomputes it for the current one. setTheme writes one value into all six index
 * fields and then calls applyColors, which overwrites every colour field on each call. Several
 * colour fields are aliases copied from the primary values at the end of applyColors, so they
 * match them after each call. getThemeName maps the index back to a name.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.graphics.Color;

/**
 * The app theme index and the colours derived from it, kept in public static fields.
 * Theme indexes: 0 dark, 1 light, 2 gloss, 3 black (the order of the theme list in settings).
 * The index is stored under "currentTheme" by PreferenceStore2 (default 2). Callers read the
 * index under several names (themeType, themeIndex, themeMode, themeStyle, themeId); setTheme
 * keeps them all equal, so change the theme only through setTheme/applyTheme.
 * Constructing an instance applies the colours of the current index.
 */
public class ThemeColors {

    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;
    public static final int THEME_GLOSS = 2;
    public static final int THEME_BLACK = 3;

    /**
     * Starts at THEME_GLOSS, so until setTheme is called the static initializer produces the gloss
     * palette.
     */
    public static int currentTheme = THEME_GLOSS;
    public static int themeType = THEME_GLOSS;
    public static int themeIndex = THEME_GLOSS;
    public static int themeMode = THEME_GLOSS;
    public static int themeStyle = THEME_GLOSS;
    public static int themeId = THEME_GLOSS;

    /**
     * Every colour field below is written on each applyColors call in every branch, so no value
     * from an earlier theme survives a switch.
     */
    public static int primaryTextColor;
    public static int secondaryTextColor;
    public static int textColor;
    public static int titleTextColor;
    public static int summaryTextColor;
    public static int headingTextColor;
    public static int backgroundColor;
    public static int alternateBackground;
    public static int alternateRowColor;
    public static int highlightBackground;
    public static int glossBackgroundColor;
    public static int cardBackgroundColor;
    public static int cardColor;
    public static int cardAlternateColor;
    public static int accentColor;
    public static int accent;
    public static int themeColor;
    public static int iconColor;
    public static int handleColor;

    static {
        // Runs when the class loads, so readers see a filled palette even if no instance is made
        // and setTheme is never called.
        applyColors(currentTheme);
    }

    public ThemeColors() {
        // Recomputes the colours from currentTheme but leaves the index fields as they are.
        applyColors(currentTheme);
    }

    public static void setTheme(int theme) {
        // No range check: any int is stored. A value outside 0..3 takes the dark palette (the
        // final else in applyColors), and getThemeName returns it as text, e.g. setTheme(7) gives
        // dark colours and the name "7".
        currentTheme = theme;
        themeType = theme;
        themeIndex = theme;
        themeMode = theme;
        themeStyle = theme;
        themeId = theme;
        applyColors(theme);
    }

    public static void applyTheme(int theme) {
        setTheme(theme);
    }

    /**
     * Name of the current theme: "dark", "light", "gloss" or "black".
     */
    public static String getThemeName() {
        switch (currentTheme) {
            case THEME_DARK:
                return "dark";
            case THEME_LIGHT:
                return "light";
            case THEME_GLOSS:
                return "gloss";
            case THEME_BLACK:
                return "black";
            default:
                // Unknown indexes come back as their number, so callers comparing against the four
                // names find no match.
                return String.valueOf(currentTheme);
        }
    }

    public static String getCurrentTheme() {
        return getThemeName();
    }

    private static void applyColors(int theme) {
        // The accent is set first because headingTextColor in both branches copies it.
        accentColor = Color.parseColor("#FF4081");
        accent = accentColor;
        themeColor = accentColor;
        handleColor = accentColor;
        // Assigned before the branch because the gloss case copies it into backgroundColor.
        glossBackgroundColor = Color.parseColor("#99000000");

        // Only THEME_LIGHT gets dark text and light surfaces; dark, gloss, black and any other
        // value share the white-text branch below.
        if (theme == THEME_LIGHT) {
            primaryTextColor = Color.parseColor("#DE000000");
            secondaryTextColor = Color.parseColor("#8A000000");
            headingTextColor = accentColor;
            backgroundColor = Color.parseColor("#FAFAFA");
            alternateBackground = Color.parseColor("#F0F0F0");
            highlightBackground = Color.parseColor("#E0E0E0");
            cardBackgroundColor = Color.WHITE;
            cardAlternateColor = Color.parseColor("#F5F5F5");
            iconColor = Color.parseColor("#8A000000");
        } else {
            primaryTextColor = Color.WHITE;
            secondaryTextColor = Color.parseColor("#B3FFFFFF");
            headingTextColor = accentColor;
            if (theme == THEME_BLACK) {
                backgroundColor = Color.BLACK;
                alternateBackground = Color.parseColor("#121212");
                cardBackgroundColor = Color.parseColor("#0A0A0A");
                cardAlternateColor = Color.parseColor("#161616");
            } else if (theme == THEME_GLOSS) {
                backgroundColor = glossBackgroundColor;
                alternateBackground = Color.parseColor("#33000000");
                cardBackgroundColor = Color.parseColor("#66000000");
                cardAlternateColor = Color.parseColor("#4D000000");
            } else {
                backgroundColor = Color.parseColor("#212121");
                alternateBackground = Color.parseColor("#2A2A2A");
                cardBackgroundColor = Color.parseColor("#303030");
                cardAlternateColor = Color.parseColor("#383838");
            }
            highlightBackground = Color.parseColor("#33FFFFFF");
            iconColor = Color.WHITE;
        }
        // The aliases are copied after the branch so they follow the values just chosen; moving
        // these lines above it would leave the previous theme's values in them.
        textColor = primaryTextColor;
        titleTextColor = primaryTextColor;
        summaryTextColor = secondaryTextColor;
        alternateRowColor = alternateBackground;
        cardColor = cardBackgroundColor;
    }
}
