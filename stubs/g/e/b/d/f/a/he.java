package g.e.b.d.f.a;

import g.e.b.d.a.b0.b;

/** Stand-in for the Google Mobile Ads SDK's native-ad-loaded listener wrapper (shrunk name he). */
public class he {
    public final b.c a;

    public he(b.c listener) {
        this.a = listener;
    }
}
