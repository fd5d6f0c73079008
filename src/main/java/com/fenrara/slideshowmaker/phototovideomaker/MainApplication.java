/*
 * Initializes the AdMob and Audience Network ad SDKs and OneSignal push once per process in
 * Application.onCreate, which runs before any activity. The activities then request banners and
 * interstitials from these SDKs.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import com.facebook.ads.AudienceNetworkAds;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

public class MainApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // The completion callback is empty, so the app neither waits for nor reads the
        // initialization status.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AudienceNetworkAds.initialize(this);

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }
}
