package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Facebook Audience Network's AdOptionsView: a plain, empty view. */
public class AdOptionsView extends FrameLayout {
    /**
     * The ad and layout are ignored; the real view shows the AdChoices icon for that ad.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }
}
