package g.e.b.d.a;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener (shrunk name c): the app overrides the
 * callbacks it needs; e() is called when an interstitial closes.
 */
public abstract class c {
    public void e() {
    }

    public void n(m_2 loadAdError) {
    }

    public void j() {
    }

    public void x() {
    }
}
