package g.e.b.d.f.a;

/** Stand-in for the Google Mobile Ads SDK's native ad request (shrunk name rn2). */
public class rn2 {
    public rn2(qn2 builder) {
    }
}
