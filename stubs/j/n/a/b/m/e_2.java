package j.n.a.b.m;

/** Stand-in for Google Play services' task cancellation listener. */
public interface e_2 {
    void onCanceled();
}
