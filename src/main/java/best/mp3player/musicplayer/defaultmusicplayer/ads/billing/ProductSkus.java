/*
 * Holds the fixed list of in-app product SKUs that the billing code can query.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import java.util.Arrays;
import java.util.List;

public final class ProductSkus {
    // SKUs for the products.
    private static final String[] SKUS = {
            "gloss_bg_pack_1",
            "gloss_bg_pack_2",
            "gloss_bg_pack_3",
            "gloss_bg_pack_4",
            "gloss_bg_pack_5",
            "gloss_bg_all_packs",
            "remove_ads",
            "combo_remove_ads_gloss_bg_all_packs"};

    /**
     * Arrays.asList wraps the shared array, so the list is fixed-size and set() on it would change
     * SKUS for every caller.
     */
    public static final List getSkus() {
        return Arrays.asList(SKUS);
    }
}
