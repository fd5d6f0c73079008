/*
 * Makes real MP4 files with ffmpeg in the app's output folder, then opens My Creation from the
 * home screen and checks the studio list, its delete menu, the preview player and the preview's
 * share buttons. Each file's modified time is set so the row order is known: the file changed
 * fewer minutes ago is row 0. The helpers wrap the repeated steps: opening the studio and waiting
 * for its adapter, opening a row's menu up to the delete question, and making installed apps
 * appear through ShadowPackageManager. Every step that taps runs the main looper with Device.idle
 * or settle, so posted work and layout have happened before anything is asserted.
 */
package com.fenrara.slideshowmaker.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrara.slideshowmaker.phototovideomaker.activity.MainActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.common.util.FileUtils;
import start.Device;

/** The studio of saved videos, and the preview that plays and shares one. */
public class StudioTest extends AppTestBase {

    /** A saved video of that many seconds, last changed that many minutes ago. */
    private static File saveVideo(String name, int seconds, int minutesAgo) throws Exception {
        // The file goes straight into FileUtils.getOutputDirectory, the folder whose contents the
        // studio shows.
        File video = new File(FileUtils.getOutputDirectory(), name);
        // ffmpeg's lavfi testsrc source draws a 32x32 test pattern at 2 frames a second for the
        // given seconds, so a 65 second file shows as 01:05 in its row.
        Device.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=32x32:rate=2", "-pix_fmt", "yuv420p", video.getPath());
        // The L makes the product a long before it is taken from the clock; for minutesAgo 10 the
        // time goes back 600000 ms. Rows sort on this time, newest first.
        assertTrue(video.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L));
        Device.registerVideo(video);
        return video;
    }

    private static MainActivity home() throws Exception {
        MainActivity home = startHome();
        // The storage permission is granted only after startHome has returned, so the studio
        // opened later has it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return home;
    }

    /** My Creation, and the studio once its scan has listed the output folder. */
    private static StudioActivity openStudio(MainActivity home) throws Exception {
        home.findViewById(R.id.linearMyCreation).performClick();
        Device.idle();
        StudioActivity studio = Device.follow(home, StudioActivity.class);
        // Waits up to 10 s for the list to get its adapter; settle then lets the RecyclerView lay
        // its rows out, so row() finds children.
        Device.idleUntil(() -> studio.recyclerView.getAdapter() != null, 10000);
        settle();
        return studio;
    }

    /** Runs the main looper for a frame or two, so the lists lay their rows out. */
    private static void settle() {
        // idleFor moves the paused main looper's clock 100 ms on and runs whatever falls due in
        // that time, layout passes included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(StudioActivity studio, int index) {
        // getChildAt counts laid-out child views, not adapter positions, so it matches the list
        // order only while every row is on screen.
        return ((RecyclerView) studio.findViewById(R.id.recycler_view)).getChildAt(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row's menu, its Delete item, and the dialog that asks. */
    private static Dialog chooseDelete(StudioActivity studio, int index) {
        row(studio, index).findViewById(R.id.overflow).performClick();
        Device.idle();
        // The row's overflow shows a PopupWindow whose content is a ListView of MenuItems, and
        // Delete must be its first item.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        assertEquals("Delete", ((MenuItem) items.getAdapter().getItem(0)).getTitle().toString());
        // With a null view and position 0 this fires the list's item listener as a tap on Delete
        // would.
        items.performItemClick(null, 0, 0);
        Device.idle();
        // The question is again read as the latest dialog, so nothing else may open a dialog
        // between the tap and this line.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        return ask;
    }

    /** An app that takes the filter's intents, as an installed one does. */
    private static void install(String app, IntentFilter filter) throws Exception {
        ShadowPackageManager manager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity name is made up from the package; the tests only ever check the package.
        ComponentName activity = new ComponentName(app, app + ".Main");
        manager.addActivityIfNotPresent(activity);
        // Implicit intents sent with startActivity match only filters that carry CATEGORY_DEFAULT,
        // so without it the installed app would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        manager.addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void myCreationListsTheVideosNewestFirstAndATapPlaysOne() throws Exception {
        // trip is 2 s long and 10 minutes old, party 65 s long and 1 minute old, so party is row 0
        // with 01:05 and trip row 1 with 00:02.
        File older = saveVideo("trip.mp4", 2, 10);
        File newer = saveVideo("party.mp4", 65, 1);
        MainActivity home = home();
        StudioActivity studio = openStudio(home);
        assertEquals("My Video Creation", studio.toolbar.getTitle().toString());
        assertEquals(View.GONE, studio.findViewById(R.id.textNotFound).getVisibility());
        assertEquals("party", text(row(studio, 0), R.id.title));
        assertEquals("01:05", text(row(studio, 0), R.id.count));
        assertEquals("trip", text(row(studio, 1), R.id.title));
        assertEquals("00:02", text(row(studio, 1), R.id.count));

        // On this first visit the tap opens the preview at once, so the intent is already queued.
        row(studio, 1).performClick();
        Intent open = next(studio);
        assertEquals(PreviewVideoActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric does not launch started intents itself, so the preview is built from this
        // one, and the controller drives its pause and resume.
        ActivityController<PreviewVideoActivity> screen = Robolectric.buildActivity(PreviewVideoActivity.class, open).setup();
        PreviewVideoActivity preview = screen.get();
        Device.idle();
        assertEquals(DataSource.toDataSource(older.getPath()), shadowOf(preview.videoView.mediaPlayer).getDataSource());
        assertTrue(preview.videoView.isPlaying());
        // The shadow player's position moves with the looper's clock, so 1200 ms of idling must
        // have played at least 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        int position = preview.videoView.getCurrentPosition();
        assertTrue("played " + position, position >= 1000);
        // A pause from the lifecycle stops playback, and resume restarts it from where it was, not
        // from zero.
        screen.pause();
        assertFalse(preview.videoView.isPlaying());
        screen.resume();
        Device.idle();
        assertTrue(preview.videoView.isPlaying());
        assertTrue(preview.videoView.getCurrentPosition() >= position);
        // A pause made by the user must last through a lifecycle pause and resume: resume restarts
        // only playback that the lifecycle stopped.
        preview.videoView.pause();
        screen.pause().resume();
        Device.idle();
        assertFalse("the user's pause holds", preview.videoView.isPlaying());
        // Back releases the player, leaving mediaPlayer null, and finishes the preview.
        preview.findViewById(R.id.imageBack).performClick();
        assertNull("the player is released", preview.videoView.mediaPlayer);
        assertTrue(preview.isFinishing());

        // the second visit has loaded an interstitial, which shows before the preview opens
        StudioActivity again = openStudio(home);
        row(again, 0).performClick();
        assertNull("the ad shows first", next(again));
        // Only after idling has run the ad through is the preview started, and it carries the path
        // of party, row 0, under extra.video.entity.
        Device.idle();
        assertEquals(newer.getPath(), next(again).getStringExtra("extra.video.entity"));
    }

    @Test
    public void theRowMenuDeletesAVideoAfterAskingUntilNoneIsFound() throws Exception {
        File older = saveVideo("trip.mp4", 1, 10);
        File newer = saveVideo("party.mp4", 1, 1);
        MainActivity home = home();
        StudioActivity studio = openStudio(home);
        RecyclerView list = studio.findViewById(R.id.recycler_view);
        TextView notFound = studio.findViewById(R.id.textNotFound);

        // Row 1 is trip, the older file.
        Dialog ask = chooseDelete(studio, 1);
        // No closes the question and deletes nothing, and the adapter still has both videos.
        ask.findViewById(R.id.txt_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(older.exists());
        assertEquals(2, list.getAdapter().getItemCount());

        ask = chooseDelete(studio, 1);
        // Yes removes the file and its row; settle lets the list lay out again so that one child
        // is left.
        ask.findViewById(R.id.txt_yes).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertFalse(older.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("party", text(row(studio, 0), R.id.title));
        assertEquals(View.GONE, notFound.getVisibility());

        // Deleting the last video swaps the list for the "not found" text at once, without a
        // settle.
        chooseDelete(studio, 0).findViewById(R.id.txt_yes).performClick();
        assertFalse(newer.exists());
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // openStudio waits for a non-null adapter, so an empty folder must still give the list an
        // adapter.
        StudioActivity empty = openStudio(home);
        assertEquals("No video found", text(empty.getWindow().getDecorView(), R.id.textNotFound));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textNotFound).getVisibility());
    }

    @Test
    public void aVideoWhoseLengthCannotBeReadShowsNoneInAReusedRowAndItsMenuStillDeletesIt() throws Exception {
        saveVideo("party.mp4", 1, 1);
        File cut = new File(FileUtils.getOutputDirectory(), "cut.mp4");
        // Sixteen zero bytes hold no media, so the length of this file cannot be read.
        Files.write(cut.toPath(), new byte[16]);
        // Ten minutes old, so cut sorts after party.
        assertTrue(cut.setLastModified(System.currentTimeMillis() - 600000L));
        StudioActivity studio = openStudio(home());

        // Deleting party moves cut into row 0, the view that showed 00:01, so its count must be
        // cleared rather than keep the old text.
        chooseDelete(studio, 0).findViewById(R.id.txt_yes).performClick();
        settle();
        assertEquals("cut", text(row(studio, 0), R.id.title));
        assertEquals("", text(row(studio, 0), R.id.count));
        chooseDelete(studio, 0).findViewById(R.id.txt_yes).performClick();
        assertFalse(cut.exists());
    }

    @Test
    public void eachShareButtonSendsToItsAppElseItsStorePageElseSaysNoAppCan() throws Exception {
        saveVideo("trip.mp4", 1, 1);
        StudioActivity studio = openStudio(home());
        row(studio, 0).performClick();
        PreviewVideoActivity preview = Device.follow(studio, PreviewVideoActivity.class);
        // The two arrays run in parallel: button i shares to the package apps[i].
        int[] buttons = {R.id.btnShareFace, R.id.btnShareInsta, R.id.btnShareWhatsApp, R.id.btnShareYoutube};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", "com.google.android.youtube"};
        // Every share is expected to carry this one FileProvider URI for trip.mp4.
        Uri video = Uri.parse("content://" + preview.getString(R.string.file_provider_authority) + "/videos/trip.mp4");

        // With neither the apps nor a store installed, each tap starts nothing and shows a toast.
        for (int button : buttons) {
            preview.findViewById(button).performClick();
            assertNull(next(preview));
        }
        // shownToastCount counts every toast of the test, so no other toast may appear before this
        // line.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());

        // A store that takes only market: links makes every button fall back to its own app's
        // store page.
        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        install("com.android.vending", store);
        for (int i = 0; i < buttons.length; i++) {
            preview.findViewById(buttons[i]).performClick();
            assertEquals("market://details?id=" + apps[i], next(preview).getDataString());
        }

        // Installed apps build up over the loop, yet each button still sends straight to its own
        // package.
        for (int i = 0; i < buttons.length; i++) {
            install(apps[i], new IntentFilter(Intent.ACTION_SEND, "video/*"));
            preview.findViewById(buttons[i]).performClick();
            Intent sent = next(preview);
            assertEquals(apps[i], sent.getComponent().getPackageName());
            assertEquals(video, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // The text is shareMessage followed by the app's package name.
            assertEquals(preview.shareMessage + preview.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        }

        // More wraps the same send, typed video/mp4, in a chooser instead of naming an app.
        preview.findViewById(R.id.btnShareMore).performClick();
        Intent chooser = next(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", send.getType());

        preview.findViewById(R.id.imageHome).performClick();
        Intent home = next(preview);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP lets Home return to the existing home screen, and the preview finishes.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(preview.isFinishing());
    }
}
