package com.fenrara.slideshowmaker.phototovideomaker;

import com.facebook.ads.AudienceNetworkAds;

import androidx.multidex.MultiDexApplication;

import g.e.b.d.a.o;
import g.e.b.d.a.y.b;
import g.e.b.d.a.y.c;
import g.f.r2;

public class MainApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();

        o.p(this, new c() {
            @Override
            public void a(b initializationStatus) {

            }
        });

        // Audience Network is initialized here, at process start, so it runs before any activity
        // builds a Facebook banner or interstitial.
        AudienceNetworkAds.initialize(this);

        r2.y(this);
        r2.L("YOUR_ONESIGNAL_APP_ID");
    }
}
