package com.google.android.gms.location;

/** Stand-in for Google Play services' location callback; subclasses override what they need. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
