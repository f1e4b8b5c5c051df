package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerAdsHelperTest {

    @Test
    public void theBannerSlotStaysEmptyWhenNoNetworkFillsIt() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        slot.setId(R.id.fl_ad_placeholder);
        activity.setContentView(slot);
        HashMap unitIds = new HashMap();
        unitIds.put("Admob_adaptive_banner", "unit-1");
        unitIds.put("Admob", "unit-2");
        final boolean[] shown = {false};
        NativeBannerAdsHelper helper = new NativeBannerAdsHelper(activity, unitIds,
                new String[]{"Admob_adaptive_banner", "Admob"}, false, height -> shown[0] = true);

        helper.startLoading();
        for (int i = 0; i < 200 && slot.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10); // the native banner is requested on the app's executor
        }

        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
        assertFalse(shown[0]);
    }
}
