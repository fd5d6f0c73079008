package g.e.b.d.a;

import android.content.Context;

import g.e.b.d.a.y.b;
import g.e.b.d.a.y.c;

/** Stand-in for the Google Mobile Ads SDK's entry points (shrunk name o): a null check and initialize. */
public class o {
    /** Throws NullPointerException with the message when obj is null. */
    public static void k(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /** Initializes nothing and reports a plain status to the listener. */
    public static void p(Context context, c listener) {
        listener.a(new b());
    }
}
