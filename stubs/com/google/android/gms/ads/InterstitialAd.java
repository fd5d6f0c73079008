package com.google.android.gms.ads;

import android.content.Context;

import g.e.b.d.a.l_2;

/** Stand-in for the Google Mobile Ads SDK's interstitial under its public name; the logic is l_2's. */
public class InterstitialAd extends l_2 {
    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        d(adUnitId);
    }

    public void loadAd(AdRequest request) {
        b(request);
    }
}
