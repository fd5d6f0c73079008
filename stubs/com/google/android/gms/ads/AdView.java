package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's banner AdView: a plain, empty view; loadAd records the
 * request, destroy/pause/resume do nothing.
 */
public class AdView extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;
    public AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the real view, this never throws when the size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
