package g.e.b.d.a.b0;

/** Stand-in for the Google Mobile Ads SDK's native ad (shrunk name b0.b); a() is its star rating. */
public abstract class b {
    public abstract Double a();

    /** The native-ad-loaded listener; the app's one is empty. */
    public interface c {
    }
}
