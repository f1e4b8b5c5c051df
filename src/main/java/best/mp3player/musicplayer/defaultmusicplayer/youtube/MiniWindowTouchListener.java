/*
 * Turns touches on the mini YouTube window and its icons into taps and drags. ACTION_DOWN records
 * the window position and the finger's raw screen point. ACTION_MOVE places the window at that
 * start plus the total finger movement, clamped to the screen, and tracks overlap with the battery
 * and close targets held by controller.overlayManager. ACTION_UP treats a movement under 5 px on
 * both axes as a click on the touched view, then either shows the full-screen controls or reports
 * the last overlap state. The fields carry state from DOWN to the later events of the same
 * gesture, so DOWN must come first.
 */
package best.mp3player.musicplayer.defaultmusicplayer.youtube;

import android.view.MotionEvent;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.PlaybackNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;

class MiniWindowTouchListener implements View.OnTouchListener {

    final YoutubeWindow controller;
    /**
     * Window position at ACTION_DOWN; each move is placed relative to it instead of adding up
     * per-event deltas.
     */
    private int startWindowX;
    private int startWindowY;
    private float touchStartRawY;
    private float touchStartRawX;
    /**
     * Holds "overlap_none", "overlap_close" or "overlap_battery". It is reset on each DOWN,
     * updated during MOVE only while the targets are shown, and passed to handleMiniWindowOverlap
     * on UP.
     */
    private String overlapState;

    MiniWindowTouchListener(YoutubeWindow controller) {
        this.controller = controller;
        this.overlapState = "";
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While PlayerSettings.isPowerSaverModeActivated is set, all touches are swallowed with no effect.
        if (!PlayerSettings.isPowerSaverModeActivated) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset so that a gesture which never reaches the targets does not reuse the
                    // previous gesture's overlap.
                    overlapState = "overlap_none";
                    startWindowX = controller.overlayManager.getWindowX();
                    startWindowY = controller.overlayManager.getWindowY();
                    // Get the Raw location of the touch when user touches the screen
                    touchStartRawX = event.getRawX();
                    touchStartRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upRawX = event.getRawX();
                    float upRawY = event.getRawY();
                    float distanceX = upRawX - touchStartRawX;
                    float distanceY = upRawY - touchStartRawY;
                    // Strict test: a drift of (3, -4) is a click, (6, 0) is not. A drift of
                    // exactly 5 on one axis, with the other under 5, is neither a click here nor
                    // large enough to show the targets in ACTION_MOVE.
                    if (Math.abs(distanceX) < 5 && Math.abs(distanceY) < 5) {
                        LogHelper.logInfo("YoutubeUI", "touchListener() :: treating Action_UP as click event..");
                        // The touched view's id picks the click action; any other id falls to the
                        // layout case.
                        if (view.getId() == R.id.playPauseImage) {
                            LogHelper.logInfo("YoutubeUI", "touchListener() :: click event on play/pause icon...");
                            if (PlayHelperFunctions.playing) {
                                MusicPlaybackController.handlePause(controller.context.getApplicationContext());
                            } else {
                                MusicPlaybackController.handlePlay(controller.context.getApplicationContext());
                            }
                        } else if (view.getId() == R.id.youtubeLogo) {
                            LogHelper.logInfo("YoutubeUI", "touchListener() :: handling click event on youtube logo icon..");
                            YoutubeUtil.openInYoutubeDialog(controller.context);
                        } else if (view.getId() == R.id.exitFullScreen) {
                            LogHelper.logInfo("YoutubeUI", "touchListener() :: handling click event on exitFullScreenButton..");
                            PlaybackNotifier.getInstance().notifyChanged();
                        } else {
                            if (!controller.isFullScreenActivity()) {
                                // case: clicked anywhere in the layout except the above icons.
                                LogHelper.logInfo("YoutubeUI", "touchListener() :: handling layout click event");
                                controller.startPlayActivity();
                            }
                        }
                    }
                    // Runs after every UP, whether it was a click or a drag.
                    if (controller.isFullScreenActivity()) {
                        controller.showFullScreenControls();
                    } else {
                        if (controller.overlayManager.isBatteryAndCloseViewsAdded()) {
                            controller.handleMiniWindowOverlap(overlapState);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (controller.isFullScreenActivity()) {
                        return true; // For FullScreen Video window we shouldn't be allowing movement.
                    }
                    // Example: the window started at x 100 and the finger moved from raw x 300 to
                    // 250, so moveX is 50. With a 1080 px screen and a 400 px wide root view, a
                    // computed 700 is clamped to 680, so the window stays fully on screen.
                    int moveX = startWindowX + (int) (event.getRawX() - touchStartRawX); // raw x location with respect to screen
                    if (moveX < 0) {
                        moveX = 0;
                    } else if (moveX + controller.rootView.getWidth() > controller.overlayManager.getScreenSize().x) {
                        moveX = controller.overlayManager.getScreenSize().x - controller.rootView.getWidth();
                    }
                    int moveY = startWindowY + (int) (event.getRawY() - touchStartRawY);
                    if (moveY < 0) {
                        moveY = 0;
                    } else if (moveY + controller.rootView.getHeight() > controller.overlayManager.getScreenSize().y) {
                        moveY = controller.overlayManager.getScreenSize().y - controller.rootView.getHeight();
                    }
                    // Measured from the touch start, not from the previous event, so the threshold
                    // applies to the total drag distance.
                    float moveDistanceX = event.getRawX() - touchStartRawX;
                    float moveDistanceY = event.getRawY() - touchStartRawY;
                    // only if dragged a certain distance, then show battery, close views....
                    if (Math.abs(moveDistanceX) > 5 || Math.abs(moveDistanceY) > 5) {
                        if (controller.isScreenOverlay()) {
                            controller.overlayManager.showBatteryAndCloseViews();
                        }
                    }
                    // Hit-testing uses the clamped position, the same one the window is moved to.
                    if (controller.overlayManager.isBatteryAndCloseViewsAdded()) {
                        overlapState = controller.overlayManager.getOverlapState(moveX, moveY);
                        controller.overlayManager.updateOverlapBackground(overlapState);
                    }
                    controller.overlayManager.updateMiniViewPosition(moveX, moveY);
                    break;
            }
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the MOVE and UP events of
        // the gesture. It also keeps the view's own onTouchEvent from handling them.
        return true;
    }
}
