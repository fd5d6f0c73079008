package g.e.b.d.a;

/** Stand-in for the Google Mobile Ads SDK's load error (shrunk name m_2); never produced here. */
public class m_2 {
}
