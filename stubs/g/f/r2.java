package g.f;

import android.content.Context;

/** Stand-in for the OneSignal push SDK's entry point (shrunk name r2): y (init) and L (set app id) do nothing. */
public class r2 {
    public static void y(Context context) {
    }

    public static void L(String appId) {
    }
}
