package g.e.b.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial (shrunk name l_2): b() loads on the next
 * turn of the main looper; f() closes it on the next turn through the listener set by then (e()).
 */
public class l_2 {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String adUnitId;
    public c listener;
    public boolean loaded;

    public l_2(Context context) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Loads an ad. */
    public void b(e_2 request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    /** Sets the listener. */
    public void c(c listener) {
        this.listener = listener;
    }

    /** Sets the ad unit id. */
    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Shows the ad, which closes at once. */
    public void f() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = false;
                if (listener != null) {
                    listener.e();
                }
            }
        });
    }
}
