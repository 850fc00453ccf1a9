package j.d.a;

/** Stand-in for Fast Android Networking's response type: the body is answered as a String. */
public enum i_2 {
    STRING
}
