package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g.e.b.d.f.a.co2;

/** Stand-in for the Google Mobile Ads SDK's native media view: a plain, empty view from a layout. */
public class MediaView extends FrameLayout {
    public co2 mediaContent;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(co2 mediaContent) {
        // Only stored; the real view shows the media.
        this.mediaContent = mediaContent;
    }
}
