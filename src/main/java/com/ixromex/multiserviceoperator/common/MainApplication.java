/*
 * Holds process-wide state set at startup: the application context, read by managers that are
 * built without one, and a single Gson shared by all callers of getgson. It also turns the
 * geofence areas stored by ConfigurationManager into polygons, each keyed by its joined id, name
 * and flag.
 */
package com.ixromex.multiserviceoperator.common;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixromex.multiserviceoperator.managers.ConfigurationManager;
import com.ixromex.multiserviceoperator.utils.DelimeterUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainApplication extends Application {
    private static final Gson gson = new Gson();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this runs, so AnalyticsDbManager and
        // ApiManager.postRequest depend on the application having started.
        context = getApplicationContext();
    }

    /** The application context, for the managers that are made without one. */
    public static Context getContext() {
        return context;
    }

    public static Gson getgson() {
        return gson;
    }

    /**
     * Each configured geofence area as "id DELIM name DELIM flag" mapped to its polygon.
     * The areas are a JSON array of {"id", "name", "flag", "points": [[latitude, longitude], ...]}.
     */
    public static Map<String, List<LatLng>> getPolygons(ConfigurationManager configurationManager) {
        // LinkedHashMap keeps the areas in the array's order; two areas with the same id, name and
        // flag share one key, and the later one wins.
        Map<String, List<LatLng>> polygons = new LinkedHashMap<>();
        // The default "[]" gives an empty map; malformed JSON or a missing id, name, flag or
        // points field throws from Gson.
        for (JsonElement element : JsonParser.parseString(configurationManager.getGeofenceAreas()).getAsJsonArray()) {
            JsonObject area = element.getAsJsonObject();
            List<LatLng> polygon = new ArrayList<>();
            for (JsonElement point : area.getAsJsonArray("points")) {
                JsonArray latLng = point.getAsJsonArray();
                // Index 0 is latitude and index 1 longitude, e.g. [5.6, -0.18] becomes LatLng(5.6,
                // -0.18); extra values in a point are ignored.
                polygon.add(new LatLng(latLng.get(0).getAsDouble(), latLng.get(1).getAsDouble()));
            }
            // For id 3, name Airport and flag 1 the key is "3@@Airport@@1", which a caller splits
            // on the delimiter to get the parts back.
            polygons.put(area.get("id").getAsString() + DelimeterUtils.GEOFENCE_DELIMETER + area.get("name").getAsString()
                    + DelimeterUtils.GEOFENCE_DELIMETER + area.get("flag").getAsString(), polygon);
        }
        return polygons;
    }
}
