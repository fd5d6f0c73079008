package g.e.b.d.a;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's ad size (shrunk name f_2): a banner width in dp. */
public class f_2 {
    public final int width;

    public f_2(int width) {
        this.width = width;
    }

    /** The adaptive banner size for the given width in dp. */
    public static f_2 a(Context context, int width) {
        return new f_2(width);
    }
}
