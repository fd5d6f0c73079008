package g.e.b.d.a.y;

/** Stand-in for the Google Mobile Ads SDK's initialization listener (shrunk name y.c). */
public interface c {
    void a(b initializationStatus);
}
