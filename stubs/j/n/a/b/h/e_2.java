package j.n.a.b.h;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/** Stand-in for Google Play services' location settings request. */
public class e_2 {
    public final List<LocationRequest> requests;

    public e_2(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object configuration) {
        this.requests = requests;
    }
}
