package com.google.android.gms.location;

/** Stand-in for Google Play services' location API token, {@link #API}. */
public final class LocationServices {
    public static final Object API = new Object();
}
