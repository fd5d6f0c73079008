/*
 * Facebook interstitial listener for the editor that acts only when the ad is dismissed, by
 * opening DurationActivity. The display, error, load, click and impression callbacks do nothing,
 * so none of them starts an activity.
 */
package app.editor.style;

import android.content.Intent;

import com.fenrara.slideshowmaker.phototovideomaker.activity.DurationActivity;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class EditorInterstitialListener implements InterstitialAdListener {

    public final EditorActivity editor;

    public EditorInterstitialListener(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent(this.editor, DurationActivity.class);
        this.editor.startActivity(intent);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
