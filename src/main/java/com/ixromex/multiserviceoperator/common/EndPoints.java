package com.ixromex.multiserviceoperator.common;

import android.util.Pair;

/**
 * The backend's endpoints: first is the tag reported to the listeners and logs, second the path
 * after the session's base URL.
 */
public final class EndPoints {
    public static final Pair<String, String> DEBIT_API = new Pair<>("DEBIT_API", "wallet/debit");
    public static final Pair<String, String> CHECK_STATUS = new Pair<>("CHECK_STATUS", "wallet/check-status");
    public static final Pair<String, String> CashOutHistory = new Pair<>("CashOutHistory", "wallet/cash-out-history");
    public static final Pair<String, String> LocationUpdater = new Pair<>("LocationUpdater", "driver/location-update");
    public static final Pair<String, String> GeoFenceInOut = new Pair<>("GeoFenceInOut", "driver/geofence-in-out");

    private EndPoints() {
    }
}
