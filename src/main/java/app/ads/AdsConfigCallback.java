/*
 * Retrofit callback for the ads configuration request. On success it stores the response body in
 * the shared Constant.adsModel; on success or failure it then calls checkVersionAndProceed, so the
 * splash screen moves on either way.
 */
package app.ads;

import com.fenrara.slideshowmaker.phototovideomaker.activity.SplashActivity;
import com.fenrara.slideshowmaker.phototovideomaker.model.AdsModel;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsConfigCallback implements Callback<AdsModel> {
    public final SplashActivity activity;

    public AdsConfigCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onFailure(Call<AdsModel> call, Throwable throwable) {
        this.activity.checkVersionAndProceed();
    }

    @Override
    public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
        AdsModel adsModel = response.body();
        // A null body replaces any earlier model with null, and the ad checks in the studio click
        // handler then skip ads.
        Constant.adsModel = adsModel;
        if (adsModel != null) {
            adsModel.isStatus();
        }
        this.activity.checkVersionAndProceed();
    }
}
