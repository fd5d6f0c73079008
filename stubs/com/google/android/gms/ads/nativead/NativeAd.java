package com.google.android.gms.ads.nativead;

/** Stand-in for the Google Mobile Ads SDK's NativeAd: the app reads only its star rating. */
public abstract class NativeAd {
    public abstract Double getStarRating();

    /** The native-ad-loaded listener; the app's one is empty. */
    public interface OnNativeAdLoadedListener {
    }
}
