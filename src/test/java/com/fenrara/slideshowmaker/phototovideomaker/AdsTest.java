package com.fenrara.slideshowmaker.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;
import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import start.Device;

/** Job 10 with add_status "facebook": banner, interstitial every second visit, native ad. */
public class AdsTest extends AppTestBase {

    @Override
    protected File config() throws IOException {
        return Device.config("add_status", "facebook");
    }

    @Test
    public void facebookAdsShowAndTheInterstitialsDismissHandlerOpensTheScreen() throws Exception {
        MainActivity home = startHome();
        LinearLayout banner = home.findViewById(R.id.linearAds);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(home.fbInterstitialAd.isAdLoaded());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.linearMakeVideo).performClick();
        assertNull("the ad shows first", shadowOf(home).getNextStartedActivity());
        Device.idle();
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        LinearLayout nativeAd = ShadowDialog.getLatestDialog().findViewById(R.id.linearAdsBanner);
        assertTrue(nativeAd.getChildAt(0) instanceof NativeAdLayout);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull("no interstitial on the second visit", second.fbInterstitialAd);
    }
}
