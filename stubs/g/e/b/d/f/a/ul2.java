package g.e.b.d.f.a;

import android.os.RemoteException;

/**
 * Stand-in for the Google Mobile Ads SDK's native loader builder (shrunk name ul2): takes the
 * listeners and builds a Loader that loads nothing.
 */
public class ul2 {
    public void l5(he listener) throws RemoteException {
    }

    public void A0(dk2 listener) throws RemoteException {
    }

    public Loader j4() throws RemoteException {
        return new Loader();
    }

    /** The built loader; Z0 (load) does nothing. */
    public static class Loader {
        public void Z0(rn2 request) throws RemoteException {
        }
    }
}
