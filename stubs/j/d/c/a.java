package j.d.c;

/** Stand-in for Fast Android Networking's error: a failed request, with the HTTP code when there was one (0 when none). */
public class a extends Exception {
    public final int errorCode;

    public a(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
