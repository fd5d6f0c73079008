package g.e.b.d.a;

/** Stand-in for the Google Mobile Ads SDK's ad request (shrunk name e_2) and its builder e_2.a. */
public class e_2 {
    public e_2(a builder) {
    }

    /** The request builder; the app sets nothing on it. */
    public static class a {
    }
}
