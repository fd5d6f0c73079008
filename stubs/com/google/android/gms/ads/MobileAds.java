package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for the Google Mobile Ads SDK's MobileAds: initialize reports a plain status to the listener. */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once on the caller's thread; the real SDK reports completion later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
