package j.n.a.b.d;

/** Stand-in for Google Play services' connection result; the stand-in client never fails to connect. */
public class b {
}
