package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's LoadAdError; never produced here. */
public class LoadAdError {
}
