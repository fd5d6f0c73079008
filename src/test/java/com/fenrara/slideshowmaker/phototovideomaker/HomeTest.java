/*
 * Drives the home screen from the state that startHome leaves. The tests cover the
 * storage-permission request and the interstitial that comes before the gallery, and the Creation
 * tile leading to the studio. They also cover More Apps, Share and Rate Us with and without an app
 * to handle them, and the once-per-process privacy dialog and install-referrer client. The last
 * tests cover the offline toasts and the exit dialog. Tiles are clicked through click, which idles
 * afterwards, and the activities a tap starts are read one at a time through next.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;
import com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Device;

/** The home screen's tiles, the privacy policy, the install referrer and the exit dialog. */
public class HomeTest extends AppTestBase {

    private static void click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        Device.idle();
    }

    private static Intent next(MainActivity home) {
        // Each call removes the intent it returns, so a later call sees the next one or null.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Registers a resolving activity for the intent, so queries for an activity that can handle it
     * succeed. The intent must match the one the app builds.
     */
    private static void canHandle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void makeVideoAsksForStorageAndOpensTheGalleryThroughTheInterstitial() throws Exception {
        MainActivity home = startHome();
        click(home, R.id.linearMakeVideo);
        // The permission is requested only while it has not been granted.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is recorded as a started activity with the request-permissions
        // action. That is why next() returns it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(home).getAction());
        assertNull("nothing else starts", next(home));

        // The denial is delivered by hand with request code 1.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted!", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue("the first home screen loads an interstitial", home.admobInterstitial.isLoaded());
        home.findViewById(R.id.linearMakeVideo).performClick();
        // With a loaded interstitial the click shows the ad first, and the gallery is started only
        // after the looper runs.
        assertNull("the ad shows first", next(home));
        Device.idle();
        assertEquals(GalleryActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void myCreationOpensTheStudio() throws Exception {
        MainActivity home = startHome();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.linearMyCreation);
        assertEquals(StudioActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void moreAppsRateUsAndShareOpenWhatCanHandleThem() throws Exception {
        MainActivity home = startHome();
        click(home, R.id.linearMoreApps);
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        click(home, R.id.linearShareApp);
        // Share also finds no handler and shows a second toast.
        assertEquals(2, ShadowToast.shownToastCount());

        // The developer link comes from the ad config that was loaded at startup.
        Intent developer = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(Constant.adsModel.getDataModel().getDeveloper_acc_link()));
        canHandle(developer);
        click(home, R.id.linearMoreApps);
        // The opened address is the developer link from the config served by default.
        assertTrue(next(home).getDataString().endsWith("/apps.html"));

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        canHandle(share);
        click(home, R.id.linearShareApp);
        assertTrue(next(home).getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));

        click(home, R.id.linearRateUs);
        // Rate Us starts its store link even though no handler was registered for it.
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), next(home).getDataString());
    }

    @Test
    public void theFirstRunShowsThePolicyAndStartsTheReferrerOnce() throws Exception {
        MainActivity home = startHome();
        // The first home screen of the process creates the install-referrer client.
        assertNotNull(home.installReferrerClient);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertEquals("Privacy Policy", ((TextView) policy.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // A second home screen in the same process creates no referrer client and shows no new
        // policy dialog.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.installReferrerClient);
        assertTrue(ShadowDialog.getLatestDialog() == policy);
        click(again, R.id.textPrivacyPolicy);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // The privacy-policy link opens a new dialog each time, separate from the first-run one.
        assertTrue(shown != policy && shown.isShowing());
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(!shown.isShowing());
    }

    @Test
    public void offlineMoreAppsAndThePolicyAskForTheConnection() throws Exception {
        MainActivity home = startHome();
        // The network is dropped after the home screen has loaded its config.
        offline();
        click(home, R.id.linearMoreApps);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        click(home, R.id.textPrivacyPolicy);
        // The policy link also shows a toast instead of opening, which makes two toasts in total.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsExitOrRate() throws Exception {
        MainActivity home = startHome();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Are you sure you want to exit?", ((TextView) dialog.findViewById(R.id.textDesc)).getText().toString());
        assertEquals("Rate now", ((TextView) dialog.findViewById(R.id.btnNegative)).getText().toString());

        // "Rate now" opens the store page through the market scheme and closes the dialog.
        dialog.findViewById(R.id.btnNegative).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), next(home).getDataString());
        assertTrue(!dialog.isShowing());

        home.onBackPressed();
        // The positive button of a fresh exit dialog finishes the home activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(home.isFinishing());
    }
}
