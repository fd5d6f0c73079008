package g.e.b.d.f.a;

/** Stand-in for the Google Mobile Ads SDK's client registry (shrunk name gl2): the shared j with its factory b. */
public class gl2 {
    public static final gl2 j = new gl2();
    public final wk2 b = new wk2();
}
