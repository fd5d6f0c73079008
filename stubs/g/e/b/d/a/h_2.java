package g.e.b.d.a;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view (shrunk name h_2): a plain, empty view;
 * b() records the request, a()/c()/d() (destroy/pause/resume) do nothing.
 */
public class h_2 extends FrameLayout {
    public f_2 adSize;
    public String adUnitId;
    public e_2 request;

    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a() {
    }

    public void b(e_2 request) {
        this.request = request;
    }

    public void c() {
    }

    public void d() {
    }
}
