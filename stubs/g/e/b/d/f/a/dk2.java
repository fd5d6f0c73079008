package g.e.b.d.f.a;

import com.google.android.gms.ads.AdListener;

/** Stand-in for the Google Mobile Ads SDK's ad listener wrapper (shrunk name dk2). */
public class dk2 {
    public final AdListener a;

    public dk2(AdListener listener) {
        this.a = listener;
    }
}
