package g.e.b.d.f.a;

/** Stand-in for the Google Mobile Ads SDK's native loader dependency (shrunk name cb); holds nothing. */
public class cb {
}
