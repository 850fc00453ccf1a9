package j.n.a.b.m;

/** Stand-in for Google Play services' task success listener. */
public interface h_2<T> {
    void onSuccess(T result);
}
