/*
 * Manages the mini YouTube player's overlay windows through WindowManager: the player window
 * itself and two semicircle targets, a battery view at the top center and a close view at the
 * bottom center, shown while the window is dragged. initialize must run first, since it sets the
 * window manager, screen size and player layout params and inflates the targets; addMiniWindow
 * then attaches the player. Moves write the shared layoutParams and push them with
 * updateViewLayout, and getOverlapState hit-tests a position against the target centers. Two flags
 * record which windows are attached, so updates, animations and removals skip detached views.
 */
package best.mp3player.musicplayer.defaultmusicplayer.youtube;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

class YTScreenOverlayHelper {
    /**
     * Close target, inflated with no parent; its WindowManager.LayoutParams exist only once
     * showBatteryAndCloseViews has added it.
     */
    private ConstraintLayout removeView;
    private WindowManager windowManager;
    /**
     * The player window's params; x and y are its live position, read by getWindowX/Y and written
     * by every move.
     */
    private WindowManager.LayoutParams layoutParams;
    private View miniPlayerView;
    /**
     * Filled in place by getSize, both in initializeLayoutParams and again in
     * showBatteryAndCloseViews.
     */
    private Point screenSize = new Point();
    private Context context;
    private ConstraintLayout batteryView;
    /**
     * True only between adding and removing both targets; guards against adding or removing them
     * twice.
     */
    private boolean batteryAndCloseViewsAdded = false;
    /**
     * Set by addMiniWindow and cleared by removeAllViews; it gates position updates and stops
     * running move animations.
     */
    private boolean miniWindowVisible = false;
    YTScreenOverlayHelper(Context context) {
        this.context = context;
    }

    private WindowManager.LayoutParams createDefaultLayoutParams() {
        int LAYOUT_FLAG;
        // From Android 8.0, app overlay windows must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_PHONE.
        LAYOUT_FLAG = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);

        int flags;
        // FLAG_NOT_FOCUSABLE leaves key input to the window behind the overlay;
        // FLAG_LAYOUT_IN_SCREEN places the overlay in whole-screen coordinates.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                flags,
                PixelFormat.TRANSLUCENT);

    }

    /**
     * Requires initialize() first, since windowManager and layoutParams are only set there.
     * Adding the same view twice would fail.
     */
    void addMiniWindow() {
        LogHelper.logInfo("YTScreenOverlayHelper", "addYoutubePlayerWindow() :: adding youtube mini window to window manager");
        windowManager.addView(miniPlayerView, layoutParams);
        miniWindowVisible = true;
    }

    private void inflateOverlayViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        removeView = (ConstraintLayout) inflater.inflate(R.layout.draw_over_apps_remove_view, null);
        batteryView = (ConstraintLayout) inflater.inflate(R.layout.draw_over_apps_battery_view, null);
    }

    private void initializeLayoutParams() {
        LogHelper.logInfo("YTScreenOverlayHelper", "initializeYoutubeWindowLayoutParams() :: invoked");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(screenSize);
        layoutParams = createDefaultLayoutParams();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, the same frame as
        // the raw touch coordinates the touch listener uses.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The start position comes from one of two PlayerSettings pairs, chosen by
        // PlayerSettings.isPowerSaverModeActivated.
        if(PlayerSettings.isPowerSaverModeActivated){
            layoutParams.x = PlayerSettings.powerSaverWindowX;
            layoutParams.y = PlayerSettings.powerSaverWindowY;
        }
        else {
            layoutParams.x = PlayerSettings.miniWindowX;
            layoutParams.y = PlayerSettings.miniWindowY;
        }
    }

    public boolean isBatteryAndCloseViewsAdded() {
        return batteryAndCloseViewsAdded;
    }

    /**
     * Tests whether the battery view's center lies inside the player window placed at (toX, toY).
     * Example: a 200x100 battery view at (440, 0) has center (540, 50). A 300x200 window at (400,
     * 0) spans x 400..700 and y 0..200, so it overlaps.
     */
    private boolean isOverlappingBattery(int toX, int toY) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) batteryView.getLayoutParams();
        int leftX = params.x + (batteryView.getWidth() / 2);
        int leftY = params.y + (batteryView.getHeight() / 2);
        int rightX = toX + miniPlayerView.getWidth();
        int rightY = toY + miniPlayerView.getHeight();
        // Screen y grows downward, so the lower-left corner is (toX, bottom) and the upper-right
        // corner is (right, toY).
        return isInsideRect(toX, rightY, rightX, toY, leftX, leftY);
    }

    private boolean isInsideRect(int leftLowerX, int leftLowerY, int rightUpperX, int rightUpperY, int testX, int testY) {
        // Strict comparisons: a center lying exactly on an edge does not count as inside.
        return testX > leftLowerX && testX < rightUpperX && testY < leftLowerY && testY > rightUpperY;
    }

    /**
     * Same center-inside test as isOverlappingBattery, against the close view.
     */
    private boolean isOverlappingClose(int toX, int toY) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) removeView.getLayoutParams();
        int leftX = params.x + (removeView.getWidth() / 2);
        int leftY = params.y + (removeView.getHeight() / 2);
        int rightX = toX + miniPlayerView.getWidth();
        int rightY = toY + miniPlayerView.getHeight();
        return isInsideRect(toX, rightY, rightX, toY, leftX, leftY);
    }

    Point getScreenSize() {
        return screenSize;
    }

    String getOverlapState(int overlayX, int overlayY) {
        String state;
        // Close is tested first, so a window covering both centers reports "overlap_close".
        if (isOverlappingClose(overlayX, overlayY)) {
            state = "overlap_close";
        } else if (isOverlappingBattery(overlayX, overlayY)) {
            state = "overlap_battery";
        } else {
            state = "overlap_none";
        }
        return state;
    }

    /**
     * layoutParams exists only after initialize, so both getters need it to have run.
     */
    int getWindowX() {
        return layoutParams.x;
    }

    int getWindowY() {
        return layoutParams.y;
    }

    /**
     * Must run before addMiniWindow, the getters and any move or show call, since those read the
     * fields set here.
     */
    void initialize(View miniPlayerView) {
        LogHelper.logInfo("YTScreenOverlayHelper", "initialize() :: invoked");
        this.miniPlayerView = miniPlayerView;
        initializeLayoutParams();
        inflateOverlayViews();
    }

    /**
     * Animates from the current position to (toX, toY) over duration milliseconds, and does
     * nothing if the window isn't attached. The frame updates use the miniPlayerView parameter,
     * which shadows the field.
     */
    void moveMiniView(View miniPlayerView, int toX, int toY, int duration) {
        LogHelper.logInfo("YTScreenOverlayHelper", "moveYoutubeMiniView() :: invoked with endX : [ " + toX + " ], endY : { " + toY
                + " ], isYoutubePlayerMiniWindowVisible : [ " + miniWindowVisible + " ]");
        if (miniWindowVisible) {
            PropertyValuesHolder xHolder = PropertyValuesHolder.ofInt("x", layoutParams.x, toX);
            PropertyValuesHolder yHolder = PropertyValuesHolder.ofInt("y", layoutParams.y, toY);
            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(xHolder, yHolder);
            animator.setInterpolator(new FastOutSlowInInterpolator());
            animator.addUpdateListener(animation -> {
                // Checked on every frame: if removeAllViews ran during the animation, the
                // listeners are dropped instead of calling updateViewLayout on a view
                // WindowManager no longer holds.
                if (miniPlayerView == null || layoutParams == null || windowManager == null || !miniWindowVisible) {
                    LogHelper.logInfo("YTScreenOverlayHelper", "moveYoutubeMiniView() :: updateListener :: isYoutubePlayerMiniWindowVisible : [ " + miniWindowVisible + " ]");
                    animator.removeAllUpdateListeners();
                } else {
                    // Writing into the shared layoutParams keeps getWindowX/Y in step with the
                    // animation.
                    layoutParams.x = (Integer) animation.getAnimatedValue("x");
                    layoutParams.y = (Integer) animation.getAnimatedValue("y");
                    windowManager.updateViewLayout(miniPlayerView, layoutParams);
                }
            });
            animator.setDuration(duration);
            animator.start();
        }
    }

    void removeAllViews() {
        LogHelper.logInfo("YTScreenOverlayHelper", "removeAllViews() :: invoked..");
        // Not guarded by miniWindowVisible, so addMiniWindow must have run first; WindowManager
        // throws for a view it does not hold.
        windowManager.removeView(miniPlayerView);
        miniWindowVisible = false;
        removeBatteryAndCloseViews();
    }

    void removeBatteryAndCloseViews() {
        LogHelper.logInfo("YTScreenOverlayHelper", "removeBatteryAndCloseViews() :: invoked when isBatteryAndCloseViewsAdded : [ " + batteryAndCloseViewsAdded + " ]");
        // Makes repeated calls, including the one from removeAllViews, into no-ops.
        if (batteryAndCloseViewsAdded) {
            windowManager.removeView(removeView);
            windowManager.removeView(batteryView);
            batteryAndCloseViewsAdded = false;
        }
    }

    /**
     * The new position is written to PlayerSettings so the next initializeLayoutParams, when not
     * isPowerSaverModeActivated, starts here. The window itself moves only on its next layout update.
     */
    void resetPosition() {
        PlayerSettings.miniWindowX = 50;
        PlayerSettings.miniWindowY = 200;
        layoutParams.x = 50;
        layoutParams.y = 200;
    }

    void updateOverlapBackground(String overlap) {
        // Case-insensitive match; any other string, including "overlap_none", resets both targets
        // to black.
        if ("overlap_close".equalsIgnoreCase(overlap)) {
            removeView.setBackgroundResource(R.drawable.upper_semi_circle_trans_white);
        } else if ("overlap_battery".equalsIgnoreCase(overlap)) {
            batteryView.setBackgroundResource(R.drawable.lower_semi_circle_trans_white);
        } else {
            removeView.setBackgroundResource(R.drawable.upper_semi_circle_trans_black);
            batteryView.setBackgroundResource(R.drawable.lower_semi_circle_trans_black);
        }
    }

    void showBatteryAndCloseViews() {
        LogHelper.logInfo("YTScreenOverlayHelper", "showBatteryAndCloseViews() :: invoked when isBatteryAndCloseViewsAdded : [ " + batteryAndCloseViewsAdded + " ]");
        // When PiUtil.isMarshmallowOrAbove() holds and the overlay permission is missing, nothing
        // is added and an exception is reported. batteryAndCloseViewsAdded then stays false, so
        // the touch listener skips overlap tracking.
        if (PiUtil.isMarshmallowOrAbove() && !YoutubeUtil.isOverlayPermissionAvailable(context)) {
            LogHelper.logInfo("YTScreenOverlayHelper", "showBatteryAndCloseViews() :: received call to show battery and close views when draw over apps permission is not available");
            PiException exception = new PiException("showBatteryAndCloseViews() :: received call to show battery and close views when draw over apps permission is not available");
            CrashReporterHolder.reporter.recordException(exception);
        } else {
            if (!batteryAndCloseViewsAdded) {
                // Screen size is read again here, since it may have changed since initialize, for
                // example after rotation.
                windowManager.getDefaultDisplay().getSize(screenSize);
                int width = context.getResources().getDimensionPixelOffset(R.dimen.draw_over_apps_semi_circle_width);
                int height = context.getResources().getDimensionPixelOffset(R.dimen.draw_over_apps_semi_circle_height);
                // Both targets start at scale 0 and grow in. The battery pivots on its top center
                // so it grows down from the top edge; the close view pivots on its bottom center
                // so it grows up from the bottom.
                batteryView.setScaleX(0.0f);
                batteryView.setScaleY(0.0f);
                batteryView.setPivotY(0.0f);
                batteryView.setPivotX(width / 2.0f);
                removeView.setScaleX(0.0f);
                removeView.setScaleY(0.0f);
                removeView.setPivotY(height);
                removeView.setPivotX(width / 2.0f);
                WindowManager.LayoutParams batteryLayoutParams = createDefaultLayoutParams();
                batteryLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                // Centers both targets: on a 1080 px wide screen with 300 px targets, leftMargin
                // is 390. With a 1920 px tall screen and a 150 px height, the close view sits at y
                // 1770.
                int leftMargin = (screenSize.x - width) / 2;
                batteryLayoutParams.x = leftMargin;
                batteryLayoutParams.y = 0;
                windowManager.addView(batteryView, batteryLayoutParams);
                WindowManager.LayoutParams closeLayoutParams = createDefaultLayoutParams();
                closeLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                closeLayoutParams.x = leftMargin;
                closeLayoutParams.y = screenSize.y - height;
                windowManager.addView(removeView, closeLayoutParams);
                // Set right after adding, so the animation frames and removeBatteryAndCloseViews
                // see the targets as attached.
                batteryAndCloseViewsAdded = true;
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setInterpolator(new FastOutSlowInInterpolator());
                animator.setDuration(300);
                animator.addUpdateListener((animation) -> {
                    float value = (Float) animation.getAnimatedValue();
                    batteryView.setScaleX(value);
                    batteryView.setScaleY(value);
                    removeView.setScaleX(value);
                    removeView.setScaleY(value);
                    // If the targets were removed during the 300 ms grow-in, the animation is
                    // cancelled rather than updating detached views.
                    if (batteryAndCloseViewsAdded) {
                        windowManager.updateViewLayout(batteryView, batteryLayoutParams);
                        windowManager.updateViewLayout(removeView, closeLayoutParams);
                    } else {
                        animator.cancel();
                    }
                });
                animator.start();
            }

        }
    }

    void updateMiniViewPosition(int toX, int toY) {
        // Ignored while the window is not attached, so drag events after removal don't reach
        // WindowManager.
        if (miniWindowVisible) {
            LogHelper.logInfo("YTScreenOverlayHelper", "updateYoutubeView() :: updating youtube mini view position to x : [ " + toX + "], y : [ " + toY + " ]");
            layoutParams.x = toX;
            layoutParams.y = toY;
            windowManager.updateViewLayout(miniPlayerView, layoutParams);
        }
    }
}
