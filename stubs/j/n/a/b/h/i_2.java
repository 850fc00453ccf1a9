package j.n.a.b.h;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.Status;

import j.n.a.b.m.l_2;

/**
 * Stand-in for Google Play services' settings client: {@link #f} succeeds when the GPS provider
 * is on, and fails with a resolvable error of status 6 (resolution required) when it is off.
 */
public class i_2 {
    private final LocationManager locationManager;

    public i_2(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public l_2<f_2> f(e_2 request) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return new l_2<>(new f_2(), null);
        }
        return new l_2<>(null, new j.n.a.b.d.l.g_2(new Status(6)));
    }
}
