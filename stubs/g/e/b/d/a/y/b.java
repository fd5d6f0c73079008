package g.e.b.d.a.y;

/** Stand-in for the Google Mobile Ads SDK's initialization status (shrunk name y.b); carries nothing. */
public class b {
}
