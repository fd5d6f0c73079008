package g.e.b.d.f.a;

import g.e.b.d.a.c;

/** Stand-in for the Google Mobile Ads SDK's ad listener wrapper (shrunk name dk2). */
public class dk2 {
    public final c a;

    public dk2(c listener) {
        this.a = listener;
    }
}
