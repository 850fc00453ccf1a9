package j.n.a.b.m;

/** Stand-in for Google Play services' task failure listener. */
public interface g_2 {
    void onFailure(Exception e);
}
