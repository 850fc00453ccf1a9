package j.n.a.b.h;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;

/**
 * Stand-in for Google Play services' fused location client (a device service, absent here):
 * {@link #g} delivers the fixes of Android's own LocationManager (GPS provider) to the callback.
 */
public class a {
    private final LocationManager locationManager;

    public a(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void g(LocationRequest request, b callback, Looper looper) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0,
                location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location))), looper);
    }
}
