package com.google.android.gms.location;

/** Stand-in for Google Play services' location settings response: the settings suffice. */
public class LocationSettingsResponse {
}
