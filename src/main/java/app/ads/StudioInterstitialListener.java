/*
 * Facebook interstitial listener whose only action is on dismissal: it opens the preview for the
 * songList entry at the activity's counter. All other callbacks are empty, so a failed load opens
 * nothing from here.
 */
package app.ads;

import android.content.Intent;

import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class StudioInterstitialListener implements InterstitialAdListener {
    public final StudioActivity activity;

    public StudioInterstitialListener(StudioActivity studioActivity) {
        this.activity = studioActivity;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent(this.activity, PreviewVideoActivity.class);
        StudioActivity studioActivity = this.activity;
        // counter is set by the list click handler just before the ad is shown, so it must still
        // match the tapped row and the list must not change meanwhile.
        intent.putExtra("extra.video.entity", studioActivity.songList.get(studioActivity.counter).getPath());
        this.activity.startActivity(intent);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
