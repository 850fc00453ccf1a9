package j.n.a.b.d;

import android.content.Context;

/** Stand-in for Google Play services' availability check: 0 (available) where the device has a location service. */
public class e_2 {
    public static final e_2 d = new e_2();

    public int c(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null ? 0 : 1;
    }
}
