/*
 * When a Facebook interstitial shown from MainActivity is closed, this starts the Intent held in
 * the activity's pendingIntent. The intent is read at dismissal, so it must be set before the ad
 * closes. The other callbacks do nothing, so an ad that fails or never shows starts nothing.
 */
package app.ads;

import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class MainInterstitialListener implements InterstitialAdListener {
    public final MainActivity activity;

    public MainInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.startActivity(activity.pendingIntent);
    }

    @Override
    public void onError(Ad ad, AdError adError) {}

    @Override
    public void onAdLoaded(Ad ad) {}

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
