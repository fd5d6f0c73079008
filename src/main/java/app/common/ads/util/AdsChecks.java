/*
 * Compares the ad provider named in the loaded config against a requested type.
 */
package app.common.ads.util;

import com.fenrara.slideshowmaker.phototovideomaker.model.AdsModel;

/**
 * Which ad provider the config names.
 */
public class AdsChecks {
    /**
     * True when the config's add_status is that type, e.g. "admob" or "facebook".
     */
    public static boolean isAdsType(AdsModel model, String type) {
        // type is the receiver of equals, so it must not be null, while a null add_status simply
        // gives false.
        return type.equals(model.getDataModel().getAdd_status());
    }
}
