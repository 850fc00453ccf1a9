package com.ixromex.multiserviceoperator.managers;

import android.content.Context;
import android.content.SharedPreferences;

/** The configuration the backend gives the app, kept in SharedPreferences. */
public class ConfigurationManager {
    private final SharedPreferences preferences;

    public ConfigurationManager(Context context) {
        preferences = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    /** 1 when each location fix is also sent to the server, else it is only logged locally. */
    public int getLatLongStoringAt() {
        return preferences.getInt("lat_long_storing_at", 0);
    }

    /** The geofence areas as a JSON array, as MainApplication.getPolygons reads them. */
    public String getGeofenceAreas() {
        return preferences.getString("geofence_areas", "[]");
    }
}
