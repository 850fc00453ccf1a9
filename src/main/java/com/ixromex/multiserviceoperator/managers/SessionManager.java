package com.ixromex.multiserviceoperator.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixromex.multiserviceoperator.common.MainApplication;
import com.ixromex.multiserviceoperator.models.ModelDriverDetails;

/**
 * The driver's session, kept in SharedPreferences: locale, the backend's base URL, the signed-in
 * driver's details, the current ride, the geofence the driver is in and the country code.
 */
public class SessionManager {
    /** The backend stand-in of stubs/ on this machine, until a base URL is stored. */
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public String getLocale() {
        return preferences.getString("locale", "en");
    }

    public String getBaseUrl() {
        return preferences.getString("base_url", DEFAULT_BASE_URL);
    }

    /** The details stored at sign-in; an empty token when no driver is signed in. */
    public ModelDriverDetails getDriverDetails() {
        return MainApplication.getgson().fromJson(preferences.getString("driver_details", "{\"data\":{\"access_token\":\"\"}}"), ModelDriverDetails.class);
    }

    /** The current ride's JSON, or "NA" when there is none. */
    public String getRideDetails() {
        return preferences.getString("ride_details", "NA");
    }

    /** The id of the geofence the driver is in, or "NA". */
    public String getGeofenceId() {
        return preferences.getString("geofence_id", "NA");
    }

    public void setGeofenceId(String id, String name, String flag) {
        preferences.edit().putString("geofence_id", id).putString("geofence_name", name).putString("geofence_flag", flag).apply();
    }

    public void setCountryCode(String countryCode) {
        preferences.edit().putString("country_code", countryCode).apply();
    }
}
