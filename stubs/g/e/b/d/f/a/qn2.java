package g.e.b.d.f.a;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Google Mobile Ads SDK's native request builder (shrunk name qn2): d holds test device ids. */
public class qn2 {
    public final Set<String> d = new HashSet<>();
}
