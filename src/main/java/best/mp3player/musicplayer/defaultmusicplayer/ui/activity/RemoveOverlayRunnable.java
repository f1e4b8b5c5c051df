/*
 * Removes the play activity's Lottie view from its outer layout, reached through the owner's
 * outer.playActivity chain, and clears the reference so later runs do nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

class RemoveOverlayRunnable implements Runnable
{
    final OverlayOwnerActivity bridge;


    RemoveOverlayRunnable(OverlayOwnerActivity anActivity)
    {
        bridge = anActivity;
    }

    @Override
    public void run()
    {
        // Both views must exist; running before setup or after an earlier removal skips the work.
        if (bridge.outer.playActivity.outerLayout != null && bridge.outer.playActivity.lottieView != null)
        {
            bridge.outer.playActivity.outerLayout.removeView(bridge.outer.playActivity.lottieView);
            bridge.outer.playActivity.lottieView = null;
        }
    }
}
