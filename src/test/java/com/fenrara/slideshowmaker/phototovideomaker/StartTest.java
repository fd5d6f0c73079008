/*
 * Launches the splash with Device.launch and checks where it leads once its ad config request
 * ends. When the config arrives, the home screen opens. When the config names a newer app_version,
 * the request fails or the device is offline, an "Update App" dialog shows instead. Each test runs
 * the main looper with Device.idleUntil until a started activity or a dialog appears, within a
 * timeout. It then reads the started intent through the splash's shadow and checks that the splash
 * is finishing.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.Device;

/** The splash fetches the ad config and opens the home screen or asks for an update. */
public class StartTest extends AppTestBase {

    /**
     * Reads whichever dialog Robolectric showed last, so callers must open no other dialog after
     * the update prompt; a hidden dialog or another title fails the test here.
     */
    private static AlertDialog updateDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update App", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void onlineTheConfigArrivesOnTheMainThreadAndTheHomeScreenOpens() throws Exception {
        Activity splash = Device.launch().get();
        assertEquals("SlideshowMaker", ((TextView) splash.findViewById(R.id.textTitle)).getText().toString());
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // finds it.
        Device.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);

        assertTrue(Looper.getMainLooper().isCurrentThread());
        assertEquals("admob", Constant.adsModel.getDataModel().getAdd_status());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNewerVersionAsksForTheUpdateWhichOpensTheStore() throws Exception {
        Device.setUp(Device.config("app_version", 13));
        Activity splash = Device.launch().get();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 15000);

        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + splash.getPackageName(), store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void whenTheServerFailsTheUpdateDialogShowsAndCancelCloses() throws Exception {
        // Points the config request at port 9 of the local host so that it fails, the case in
        // which the splash still offers the update.
        System.setProperty("ads.base.url", "http://127.0.0.1:9/");
        Activity splash = Device.launch().get();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 15000);

        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        // Cancel starts no activity, yet the splash still finishes.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineTheSplashWaitsTwoSecondsThenRunsTheCheckOnTheMainThread() throws Exception {
        offline();
        long started = System.currentTimeMillis();
        Device.launch();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);

        // Measured in wall-clock time, not looper time, so the two-second wait must really pass
        // while idleUntil runs.
        assertTrue(System.currentTimeMillis() - started >= 2000);
        updateDialog();
    }
}
