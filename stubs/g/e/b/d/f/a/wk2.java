package g.e.b.d.f.a;

/** Stand-in for the Google Mobile Ads SDK's ad client factory (shrunk name wk2); holds nothing. */
public class wk2 {
}
