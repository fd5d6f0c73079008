package g.e.b.d.a;

/** Stand-in for the Google Mobile Ads SDK's shrunk class o: the app calls only its null check. */
public class o {
    /** Throws NullPointerException with the message when obj is null. */
    public static void k(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }
}
