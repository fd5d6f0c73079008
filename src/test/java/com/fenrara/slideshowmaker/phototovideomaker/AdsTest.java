/*
 * Runs the app with add_status set as config returns it, and once with no value. It checks each
 * screen's banner slot and that an interstitial sits between a tap and the next screen: the screen
 * must start nothing at once, and the next activity appears only after the ad closes.
 * Constant.adCounter is set directly where an earlier visit would have counted one, to put the
 * screen on a visit that shows an interstitial. Each test builds the follow-on activities itself
 * from the started intents.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.fenrara.slideshowmaker.phototovideomaker.activity.DurationActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;
import com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import app.common.util.FileUtils;
import start.Device;

/**
 * Ads with add_status "facebook": every screen's banner, the interstitial on every second
 * visit, whose dismiss handlers open the next screen, and the native ad in the exit dialogs.
 */
public class AdsTest extends AppTestBase {

    @Override
    protected File config() throws IOException {
        // Only add_status differs from CONFIG.
        return Device.config("add_status", "facebook");
    }

    private static void assertBanner(Activity screen) {
        // The banner must be the first child of the screen's linearAds row; the screen's class
        // name labels any failure.
        assertTrue(screen.getClass().getSimpleName(), ((LinearLayout) screen.findViewById(R.id.linearAds)).getChildAt(0) instanceof AdView);
    }

    private static MainActivity home() throws Exception {
        MainActivity home = startHome();
        // Granted once the home screen exists, so the storage permission holds for the taps that
        // follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return home;
    }

    /** Waits for the ad to close and returns what its dismiss handler started. */
    private static Intent afterTheAd(Activity screen) throws Exception {
        // Nothing may start at once: the tap shows the ad, and the next screen waits for it to be
        // dismissed.
        assertNull("the ad shows first", shadowOf(screen).peekNextStartedActivity());
        // Waits up to 20 s for the ad to show and close and for its handler to start the next
        // screen.
        Device.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 20000);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theHomeScreensAdsAndItsInterstitialOnTheFirstVisit() throws Exception {
        MainActivity home = home();
        assertBanner(home);
        // The first visit loads an interstitial before any tap.
        assertTrue(home.fbInterstitialAd.isAdLoaded());

        home.findViewById(R.id.linearMakeVideo).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, afterTheAd(home)).setup().get();
        assertBanner(gallery);

        home.onBackPressed();
        // The exit dialog holds the native ad in its linearAdsBanner row.
        LinearLayout nativeAd = ShadowDialog.getLatestDialog().findViewById(R.id.linearAdsBanner);
        assertTrue(nativeAd.getChildAt(0) instanceof NativeAdLayout);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second MainActivity counts as the second visit and creates no interstitial at all.
        assertNull("no interstitial on the second visit", second.fbInterstitialAd);
    }

    @Test
    public void aConfigThatNamesNoProviderShowsNoAdsAndTheScreensOpen() throws Exception {
        // Starts the server again with add_status null, which names no provider.
        Device.setUp(Device.config("add_status", null));
        MainActivity home = home();
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.linearAds)).getChildCount());
        home.onBackPressed();
        assertEquals(0, ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.linearAdsBanner)).getChildCount());
        home.findViewById(R.id.linearMakeVideo).performClick();
        // With no ad, the tap starts the gallery directly; one idle pass lets the start go
        // through.
        Device.idle();
        assertEquals(0, ((LinearLayout) Device.follow(home, GalleryActivity.class).findViewById(R.id.linearAds)).getChildCount());
    }

    @Test
    public void theEditorsInterstitialOpensTheDurationScreen() throws Exception {
        File photo = Device.addPhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), "a.jpg", "red");
        MainActivity home = home();
        Constant.adCounter = 1; // a screen before the editor counted one visit
        Intent edit = new Intent(home, EditorActivity.class).putExtra("photo_id_list", new ArrayList<>(Collections.singletonList(photo.getPath())));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        assertBanner(editor);
        // Saving needs both the loaded ad and the edited picture, which arrive asynchronously; the
        // wait lasts up to 10 s.
        Device.idleUntil(() -> editor.facebookInterstitial.isAdLoaded() && editor.editedBitmap != null, 10000);

        editor.findViewById(R.id.llSave).performClick();
        Intent duration = afterTheAd(editor);
        // Showing the ad uses it up, so isAdLoaded turns false.
        assertTrue("the ad was shown", !editor.facebookInterstitial.isAdLoaded());
        assertBanner(Robolectric.buildActivity(DurationActivity.class, duration).setup().get());
    }

    @Test
    public void theVideoMakersInterstitialOpensThePreviewOfTheSavedVideo() throws Exception {
        MainActivity home = home();
        Constant.adCounter = 1; // the editor before it counted one visit
        SelectAudioActivity maker = VideoMakerTest.openMaker(home, 1, "1.0");
        assertBanner(maker);
        assertTrue(maker.fbInterstitial.isAdLoaded());

        VideoMakerTest.save(maker, "clip");
        Intent preview = afterTheAd(maker);
        assertTrue("the ad was shown", !maker.fbInterstitial.isAdLoaded());
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the saved file's path, named after the title given to save with
        // .mp4 added.
        assertEquals(new File(FileUtils.getOutputDirectory(), "clip.mp4").getPath(), preview.getStringExtra("extra.video.entity"));
        assertBanner(Robolectric.buildActivity(PreviewVideoActivity.class, preview).setup().get());
    }

    @Test
    public void theStudiosInterstitialOnItsSecondResumeOpensThePreview() throws Exception {
        File video = new File(FileUtils.getOutputDirectory(), "trip.mp4");
        // A one-second 32x32 test pattern at two frames a second, written straight into the app's
        // output folder.
        Device.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=32x32:rate=2", "-pix_fmt", "yuv420p", video.getPath());
        // Lets the app's metadata reader find the video's length.
        Device.registerVideo(video);
        MainActivity home = home();
        home.findViewById(R.id.linearMyCreation).performClick();
        Device.idle();
        ActivityController<StudioActivity> controller = Robolectric.buildActivity(StudioActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        StudioActivity studio = controller.get();
        assertBanner(studio);
        // The first resume creates no interstitial.
        assertNull(studio.facebookInterstitial);
        // Pausing and resuming gives the second resume, which loads the interstitial and the video
        // list.
        controller.pause().resume();
        Device.idleUntil(() -> studio.facebookInterstitial.isAdLoaded() && studio.recyclerView.getChildCount() == 1, 10000);

        // Tapping the only video shows the ad before its preview opens.
        studio.recyclerView.getChildAt(0).performClick();
        assertEquals(video.getPath(), afterTheAd(studio).getStringExtra("extra.video.entity"));
        assertTrue("the ad was shown", !studio.facebookInterstitial.isAdLoaded());
    }
}
