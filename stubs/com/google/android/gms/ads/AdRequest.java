package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdRequest and its builder; the app sets nothing on it. */
public class AdRequest {
    AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
