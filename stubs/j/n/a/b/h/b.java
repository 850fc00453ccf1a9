package j.n.a.b.h;

import com.google.android.gms.location.LocationResult;

/** Stand-in for Google Play services' location callback; subclasses override what they need. */
public abstract class b {
    public void onLocationResult(LocationResult locationResult) {
    }
}
