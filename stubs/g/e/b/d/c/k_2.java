package g.e.b.d.c;

import android.util.Log;

/** Stand-in for the Google Mobile Ads SDK's logger (shrunk name k_2): s2 logs an error, w2 a warning. */
public class k_2 {
    public static void s2(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void w2(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
