package g.e.b.d.f.a;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's request converter (shrunk name kk2): a() passes the request on. */
public class kk2 {
    public static rn2 a(Context context, rn2 request) {
        return request;
    }
}
