package g.e.b.d.f.a;

import com.google.android.gms.ads.nativead.NativeAd;

/** Stand-in for the Google Mobile Ads SDK's native-ad-loaded listener wrapper (shrunk name he). */
public class he {
    public final NativeAd.OnNativeAdLoadedListener a;

    public he(NativeAd.OnNativeAdLoadedListener listener) {
        this.a = listener;
    }
}
