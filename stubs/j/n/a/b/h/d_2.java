package j.n.a.b.h;

/** Stand-in for Google Play services' location API token, {@link #c}. */
public final class d_2 {
    public static final d_2 c = new d_2();
}
