package g.e.b.d.f.a;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's native loader-builder creator (shrunk name bl2): b() gives a ul2. */
public class bl2 {
    public bl2(wk2 factory, Context context, String adUnitId, cb dependency) {
    }

    public ul2 b(Context context, boolean unused) {
        return new ul2();
    }
}
