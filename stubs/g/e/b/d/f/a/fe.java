package g.e.b.d.f.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad implementation (shrunk name fe): a is its
 * remote asset source, c its icon; nothing here creates one.
 */
public class fe extends NativeAd {
    public Remote a;
    public Image c;

    @Override
    public Double getStarRating() {
        return null;
    }

    /** The ad's assets: headline a, body c, call to action d, price m, store r, advertiser q, media H1. */
    public interface Remote {
        void destroy() throws RemoteException;

        String a() throws RemoteException;

        Object H1() throws RemoteException;

        String c() throws RemoteException;

        String d() throws RemoteException;

        String m() throws RemoteException;

        String r() throws RemoteException;

        String q() throws RemoteException;
    }

    /** An image asset. */
    public static class Image {
        public Drawable b_3;
    }
}
