package com.google.android.gms.location;

/** Stand-in for Google Play services' location request: interval, fastest interval and priority. */
public class LocationRequest {
    public long interval = 3600000;
    public long fastestInterval = 600000;
    public int priority = 102;

    public LocationRequest t(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest s(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest u(int priority) {
        this.priority = priority;
        return this;
    }
}
