/*
 * Runs the app headless as a single JUnit test. It seeds external storage with three photos in two
 * DCIM folders and with two songs, then launches the launcher activity. It waits up to 15 s for
 * the splash to start another screen or show a dialog, builds that next screen itself, and prints
 * every visible non-empty text of each screen and of any showing dialog.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's start (README: the start command). Sets up the device with a few photos and songs,
 * launches the launcher activity under Robolectric, lets the splash go on and prints the texts
 * the reached screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Device.setUp(Device.CONFIG);
        File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        Device.addPhoto(new File(camera, "Camera"), "beach.jpg", "orange");
        Device.addPhoto(new File(camera, "Camera"), "forest.jpg", "green");
        Device.addPhoto(new File(camera, "Trip"), "city.jpg", "blue");
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        Device.addSong(music, "Morning", "Sine Band", 3);
        Device.addSong(music, "Evening", "Sine Band", 5);

        Activity splash = Device.launch().get();
        print(splash);
        // Either outcome ends the wait, since the splash may move on or stop at a dialog. After
        // 15000 ms, idleUntil throws.
        Device.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null, 15000);
        // getNextStartedActivity consumes the intent, unlike the peek used during the wait.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity reached = splash;
        if (next != null) {
            // The class is loaded by name through reflection, because the next screen is only
            // known at run time.
            reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Device.idle();
            print(reached);
        }
        // The dialog may belong to the splash or to the reached screen; it is printed only while
        // it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over " + reached.getClass().getSimpleName() + ":");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, even children that are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
