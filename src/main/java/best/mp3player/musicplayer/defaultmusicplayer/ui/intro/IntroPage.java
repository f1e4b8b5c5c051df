/*
 * Holds the data of one intro slide: title text, title, image and color resource ids, layout mode
 * and button count. All of it is copied from an IntroPageBuilder when the page is built. There are
 * no setters, so a page keeps these values once made.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

/**
 * Data of one intro slide, created by IntroPageBuilder.
 */
public class IntroPage {
    private String title;

    public String getTitle() {
        // A null title is returned as an empty string, so callers can use it without a null check.
        return title != null ? title : "";
    }

    private int titleRes;
    private int imageRes;
    private int colorRes;
    private int layoutMode;
    private int buttonCount;

    public int getColorRes() {
        return colorRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public int getButtonCount() {
        return buttonCount;
    }

    /**
     * Package-private, so code outside this package builds pages through IntroPageBuilder.build.
     * Values are copied here, so later changes to the builder do not reach this page.
     */
    IntroPage(IntroPageBuilder builder) {
        this.title = builder.title;
        this.titleRes = builder.titleRes;
        this.imageRes = builder.imageRes;
        this.colorRes = builder.colorRes;
        this.layoutMode = builder.layoutMode;
        this.buttonCount = builder.buttonCount;
    }
}
