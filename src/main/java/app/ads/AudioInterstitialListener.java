/*
 * Handles a Facebook interstitial shown from SelectAudioActivity. When the user closes the ad, it
 * opens PreviewVideoActivity with the activity's lastVideoPath under the "extra.video.entity" key.
 * The other callbacks do nothing, so an ad that fails or never shows opens nothing.
 */
package app.ads;

import android.content.Intent;

import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class AudioInterstitialListener implements InterstitialAdListener {
    public final SelectAudioActivity activity;

    public AudioInterstitialListener(SelectAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent(activity, PreviewVideoActivity.class);
        // The path is read when the ad closes, not when the listener is built, so a later change
        // to lastVideoPath is picked up.
        intent.putExtra("extra.video.entity", activity.lastVideoPath);
        activity.startActivity(intent);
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
