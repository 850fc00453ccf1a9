package com.ixromex.multiserviceoperator.utils;

public final class DelimeterUtils {
    /** Joins a geofence's id, name and flag; it is also split on as a regex, so it holds no regex metacharacter. */
    public static final String GEOFENCE_DELIMETER = "@@";

    private DelimeterUtils() {
    }
}
