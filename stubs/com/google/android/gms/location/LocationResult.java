package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** Stand-in for Google Play services' location result: {@link #getLastLocation()} is the last location. */
public class LocationResult {
    private final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
