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
        // Both null checks plus nulling overlayView after removal make a second run do nothing.
        if (bridge.outer.activity.overlayContainer != null && bridge.outer.activity.overlayView != null)
        {
            bridge.outer.activity.overlayContainer.removeView(bridge.outer.activity.overlayView);
            bridge.outer.activity.overlayView = null;
        }
    }
}
