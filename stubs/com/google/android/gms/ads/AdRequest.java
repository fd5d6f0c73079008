package com.google.android.gms.ads;

import g.e.b.d.a.e_2;

/** Stand-in for the Google Mobile Ads SDK's ad request under its public name (shrunk name e_2). */
public class AdRequest extends e_2 {
    public AdRequest(Builder builder) {
        super(builder);
    }

    /** The request builder (shrunk name e_2.a). */
    public static class Builder extends e_2.a {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
