package j.n.a.b.h;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location client (a device service, absent here):
 * {@link #g} delivers the fixes of Android's own LocationManager (GPS provider) to the callback
 * until {@link #removeLocationUpdates} is given the same callback.
 */
public class a {
    /** One listener per callback, as Play services keeps one request per callback. */
    private static final Map<b, LocationListener> listeners = Collections.synchronizedMap(new HashMap<>());
    private final LocationManager locationManager;

    public a(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void g(LocationRequest request, b callback, Looper looper) {
        LocationListener listener = listeners.computeIfAbsent(callback,
                c -> location -> c.onLocationResult(new LocationResult(Collections.singletonList(location))));
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, listener, looper);
    }

    public void removeLocationUpdates(b callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
