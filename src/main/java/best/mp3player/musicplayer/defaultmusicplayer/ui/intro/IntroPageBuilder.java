/*
 * Collects the settings for one IntroPage, starting from a title string. Each setter returns the
 * builder so calls can be chained. build() copies the current values into a new IntroPage.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

/**
 * Builder pattern implementation to create IntroPage
 */
public class IntroPageBuilder {
    String title;
    /**
     * -1 marks a resource id that was never set; a page built without setImageRes keeps imageRes
     * -1.
     */
    int titleRes = -1;
    int imageRes = -1;
    int colorRes = -1;
    /**
     * Unless set, a page gets layout mode 0 and one button.
     */
    int layoutMode = 0;
    int buttonCount = 1;

    public IntroPageBuilder(String title) {
        this.title = title;
    }

    /**
     * Each call creates a new page, so one builder can produce several pages with different later
     * settings.
     */
    public IntroPage build() {
        return new IntroPage(this);
    }

    public IntroPageBuilder setColorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public IntroPageBuilder setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public IntroPageBuilder setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public IntroPageBuilder setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }

    public IntroPageBuilder setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
        return this;
    }
}
