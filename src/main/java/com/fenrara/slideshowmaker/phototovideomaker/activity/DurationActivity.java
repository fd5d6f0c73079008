/*
 * Shows a fullscreen list of fixed per-frame duration labels through DurationAdapter, with a back
 * button that finishes the activity. When the network is up and the remote ad model in Constant is
 * enabled, a banner is added to the linearAds layout. The banner comes from AdMob or Audience
 * Network, chosen by the model's getAdd_status value. The AdMob banner is paused and resumed with
 * the activity, and both banners are destroyed in onDestroy.
 */
package com.fenrara.slideshowmaker.phototovideomaker.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapter.DurationAdapter;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import com.google.android.gms.ads.AdRequest;

@SuppressWarnings("deprecation")
public class DurationActivity extends AppCompatActivity {

    /**
     * Ten labels in ascending order from 0.2 to 4.0 seconds per frame, handed unchanged to
     * DurationAdapter for the list rows.
     */
    public static String[] durations = new String[]{"0.2 Second/Frame", "0.5 Second/Frame", "0.8 Second/Frame", "1.0 Second/Frame (recommended)",
            "1.5 Second/Frame", "2.0 Second/Frame", "2.5 Second/Frame", "3.0 Second/Frame", "3.5 Second/Frame", "4.0 Second/Frame"};
    public ImageView backButton;
    public ListView durationList;

    // Add banner
    public com.google.android.gms.ads.AdView admobBannerView;
    /**
     * Stays null unless the facebook branch created it; onDestroy checks for null before
     * destroying it.
     */
    public AdView fbBannerAdView;
    public LinearLayout adsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_duration);

        // Must be looked up before loadAdmobBanner runs, because that method adds its view to this
        // layout.
        adsLayout = findViewById(R.id.linearAds);
        // The banner is skipped entirely when offline, when adsModel is null or when its status is
        // false. A getAdd_status value other than "admob" or "facebook", including null, also
        // leaves the layout empty, because equals on the literal returns false.
        if(Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()){
            if("admob".equals(Constant.adsModel.getDataModel().getAdd_status())){
                //admob
                try{
                    // Any exception while building the banner is only logged, so the screen still
                    // opens without an ad.
                    loadAdmobBanner();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())){
                //facebook
                try{
                    if (Constant.isNetworkAvailable(this)) {
                        // The placement id comes from the remote model, and the banner uses a
                        // fixed 50 dp height.
                        fbBannerAdView = new AdView(this, Constant.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);

                        // Add the ad view to your activity layout
                        adsLayout.addView(fbBannerAdView);

                        // Request an ad
                        fbBannerAdView.loadAd();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        backButton = findViewById(R.id.imageBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        durationList = findViewById(R.id.listDuration);
        // The adapter gets the activity as its context along with the shared label array.
        DurationAdapter durationAdapter = new DurationAdapter(this, durations);
        durationList.setAdapter(durationAdapter);
    }

    /**
     * Builds an adaptive AdMob banner as wide as the screen in dp. It dereferences
     * Constant.adsModel without a null check, so callers must have confirmed the model exists, as
     * onCreate does.
     */
    public void loadAdmobBanner(){
        if (Constant.isNetworkAvailable(this)) {
            // Add a banner ad to the layout
            admobBannerView = new com.google.android.gms.ads.AdView(this);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts pixels to dp and truncates toward zero. For example, 1080 px at density
            // 2.625 gives 411.43, which becomes 411 dp.
            int adWidth = (int) (widthPixels / density);

            // Asks AdMob for an anchored banner height suited to that width in the current
            // orientation.
            com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            admobBannerView.setAdSize(adSize);
            admobBannerView.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());

            // Create an ad request.
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            // The view is added before loading starts, so the slot is already in the layout when
            // the ad arrives.
            adsLayout.addView(admobBannerView);
            // Start loading the ad in the background.
            admobBannerView.loadAd(adRequest);
        }
    }

    @Override
    public void onDestroy() {
        // Both banners are released before super.onDestroy; each is null-checked because at most
        // one of them is created.
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        if (fbBannerAdView != null) {
            fbBannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the AdMob banner is paused here; the Audience Network banner gets no pause or
        // resume call.
        if (admobBannerView != null) {
            admobBannerView.pause();
        }
        super.onPause();
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        // Resumes the AdMob banner after the activity itself has resumed, mirroring the pause done
        // before super.onPause.
        super.onResume();
        if (admobBannerView != null) {
            admobBannerView.resume();
        }
    }
}
