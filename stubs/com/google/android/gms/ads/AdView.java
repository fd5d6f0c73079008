package com.google.android.gms.ads;

import android.content.Context;

import g.e.b.d.a.h_2;

/** Stand-in for the Google Mobile Ads SDK's banner view under its public name; the logic is h_2's. */
public class AdView extends h_2 {
    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        b(request);
    }
}
