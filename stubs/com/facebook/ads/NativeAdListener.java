package com.facebook.ads;

/** Stand-in for Facebook Audience Network's NativeAdListener: adds the media callback. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
