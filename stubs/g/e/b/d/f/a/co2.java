package g.e.b.d.f.a;

/** Stand-in for the Google Mobile Ads SDK's native media content (shrunk name co2), wrapping the ad's media. */
public class co2 {
    public final Object a;

    public co2(Object media) {
        this.a = media;
    }
}
