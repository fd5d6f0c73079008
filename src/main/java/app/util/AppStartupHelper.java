/*
 * Records the display's pixel size in static fields that any code can read once init has run;
 * before that, both fields are 0.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, read from the activity's display when a screen starts.
 */
public class AppStartupHelper {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
