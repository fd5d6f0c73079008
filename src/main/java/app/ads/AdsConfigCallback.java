package app.ads;

import com.fenrara.slideshowmaker.phototovideomaker.activity.SplashActivity;
import com.fenrara.slideshowmaker.phototovideomaker.model.AdsModel;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

import n.a0;

/**
 * Handles the ad config request. Success and failure both continue with checkVersionAndProceed, so
 * the splash moves on either way.
 */
public class AdsConfigCallback implements n.f_2<AdsModel> {
    public final SplashActivity activity;

    public AdsConfigCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void b(n.d<AdsModel> call, Throwable throwable) {
        this.activity.checkVersionAndProceed();
    }

    @Override
    public void a(n.d<AdsModel> call, a0<AdsModel> response) {
        AdsModel adsModel = response.b;
        // This is stored even when the body is null, so Constant.adsModel can be null afterwards
        // and readers must check it.
        Constant.adsModel = adsModel;
        if (adsModel != null) {
            adsModel.isStatus();
        }
        this.activity.checkVersionAndProceed();
    }
}
