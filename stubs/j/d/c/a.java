package j.d.c;

/** Stand-in for Fast Android Networking's error: a request that failed before an answer came. */
public class a extends Exception {
    public a(String message, Throwable cause) {
        super(message, cause);
    }
}
