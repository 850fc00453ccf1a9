/*
 * Holds request settings without checks, unlike Play services, whose setters throw on a negative
 * interval.
 */
package com.google.android.gms.location;

/** Stand-in for Google Play services' location request: interval, fastest interval and priority. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public long interval = 3600000;
    public long fastestInterval = 600000;
    public int priority = 102;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
