package j.n.a.b.h;

/** Stand-in for Google Play services' location settings response: the settings suffice. */
public class f_2 {
}
