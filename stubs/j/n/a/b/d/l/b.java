package j.n.a.b.d.l;

import com.google.android.gms.common.api.Status;

/** Stand-in for Google Play services' API error: {@link #a} holds its status. */
public class b extends Exception {
    public final Status a;

    public b(Status status) {
        super("Status " + status.g);
        a = status;
    }
}
