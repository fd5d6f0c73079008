package g.e.b.d.a;

import android.content.Context;

import g.e.b.d.f.a.ul2;

/** Stand-in for the Google Mobile Ads SDK's native ad loader (shrunk name d): holds its context and loader. */
public class d {
    public final Context a;
    public final ul2.Loader b;

    public d(Context context, ul2.Loader loader) {
        this.a = context;
        this.b = loader;
    }
}
