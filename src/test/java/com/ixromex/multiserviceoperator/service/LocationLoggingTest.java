/*
 * Checks that LocationService and LocationServ store GPS fixes with the current ride id in the
 * analytics database, sync them to a backend started per test, and record entering and leaving a
 * configured geofence in api_logs and in the session's geofence_id. configure seeds the session
 * and configuration preferences before any service starts. simulateFix pushes a fix to the shadow
 * LocationManager, and the count helpers query the tables the services write. The on-duty service
 * is also checked for its foreground notification, its wake lock and that it stops logging once
 * destroyed.
 */
package com.ixromex.multiserviceoperator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.ixromex.multiserviceoperator.TestBackend;
import com.ixromex.multiserviceoperator.common.LocationService;
import com.ixromex.multiserviceoperator.managers.AnalyticsDbManager;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class LocationLoggingTest {
    private HttpServer server;
    private ShadowLocationManager locationManager;
    private AnalyticsDbManager db;

    @Before
    public void configure() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server = TestBackend.start(null);
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("ride_details", "{\"ORDER_ID\":\"R-9\"}").commit();
        context.getSharedPreferences("configuration", Context.MODE_PRIVATE).edit()
                .putInt("lat_long_storing_at", 1)
                .putString("geofence_areas", "[{\"id\":\"7\",\"name\":\"Airport\",\"flag\":\"true\","
                        + "\"points\":[[5.60,-0.17],[5.60,-0.16],[5.61,-0.16],[5.61,-0.17]]}]")
                .commit();
        locationManager = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        db = new AnalyticsDbManager();
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    private void simulateFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(4f);
        fix.setBearing(90f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(fix);
        // simulateLocation hands the fix to the registered listeners, and idling the main looper
        // runs whatever that delivery queued on it before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<LocationListener> gpsListeners() {
        return locationManager.getLocationUpdateListeners(LocationManager.GPS_PROVIDER);
    }

    private long count(String table, String where) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table, where);
    }

    private String geofenceId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).getString("geofence_id", "");
    }

    /** The fix is stored with the ride id and synced, and entering the airport is stored and posted. */
    private void assertFixLoggedAndGeofenceEntered() throws Exception {
        // Exactly one synced row and one GeoFenceInOut log are required, so a duplicate store or a
        // second entry event would fail the wait.
        TestBackend.waitFor(() -> count("location_logs", "synced = 1") == 1 && count("api_logs", "tag = 'GeoFenceInOut'") == 1);
        try (Cursor row = db.getReadableDatabase().rawQuery("SELECT latitude, longitude, ride_id FROM location_logs", null)) {
            row.moveToFirst();
            assertEquals("5.605 -0.165 R-9", row.getString(0) + " " + row.getString(1) + " " + row.getString(2));
        }
        assertEquals("7", geofenceId());
    }

    @Test
    public void onDutyServiceStoresNothingBeforeAFixThenLogsEntryAndExit() throws Exception {
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Notification onDuty = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Driver is on duty", onDuty.extras.getString(Notification.EXTRA_TEXT));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // Nine idle seconds before any fix store nothing, because a row needs a fix first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, count("location_logs", null));

        simulateFix(5.605, -0.165);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFixLoggedAndGeofenceEntered();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // past the request's 10 s interval
        // Latitude 5.7 is past the square's 5.61 edge, so this fix leaves the airport: the exit
        // log's params begin with type=2 and geofence_id turns to NA.
        simulateFix(5.7, -0.165);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        TestBackend.waitFor(() -> count("api_logs", "tag = 'GeoFenceInOut' AND params LIKE 'type=2 %'") == 1);
        assertEquals("NA", geofenceId());
        // The row count taken before destroy lets the last check show that nine more idle seconds
        // after destroy add no rows.
        long rows = count("location_logs", null);
        controller.destroy();
        assertTrue(gpsListeners().isEmpty());
        assertFalse(wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(rows, count("location_logs", null));
    }

    @Test
    public void standingServiceLogsTheFixEveryFourSeconds() throws Exception {
        ServiceController<LocationServ> controller = Robolectric.buildService(LocationServ.class).create().startCommand(0, 1);
        // The listener may not be registered yet when startCommand returns, so the test waits for
        // one before sending a fix.
        TestBackend.waitFor(() -> !gpsListeners().isEmpty());
        LocationListener first = gpsListeners().get(0);
        simulateFix(5.605, -0.165);
        assertFixLoggedAndGeofenceEntered();
        // a later tick rebuilds the client, whose updates replace those of the first
        TestBackend.waitFor(() -> gpsListeners().stream().anyMatch(listener -> listener != first));
        // A size of one shows the first client's updates were removed, not left beside the new
        // ones.
        assertEquals(1, gpsListeners().size());
        controller.destroy();
        assertTrue(gpsListeners().isEmpty());
    }
}
