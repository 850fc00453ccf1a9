package j.n.a.b.d;

/** Stand-in for Google Play services' connection result. */
public class b {
    public final int errorCode;

    public b(int errorCode) {
        this.errorCode = errorCode;
    }
}
