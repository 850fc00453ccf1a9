/*
 * Keeps an on-device SQLite database with two tables, one of location fixes and one of API call
 * records, and stamps each row with the insert time in milliseconds. A fix starts unsynced and is
 * flagged later by its row id, so callers keep the id that saveLocationLogs returns. Every write
 * opens the database through getWritableDatabase, which needs MainApplication's context to be set.
 */
package com.ixromex.multiserviceoperator.managers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixromex.multiserviceoperator.common.MainApplication;

/** The local SQLite log: location fixes with their sync status, and API calls with their answers. */
public class AnalyticsDbManager extends SQLiteOpenHelper {

    public AnalyticsDbManager() {
        // Database version 1 with the default cursor factory; the file is opened on the first
        // getWritableDatabase call, not here.
        super(MainApplication.getContext(), "analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // synced defaults to 0, so saveLocationLogs does not set it and a new fix counts as
        // unsynced.
        db.execSQL("CREATE TABLE location_logs (id INTEGER PRIMARY KEY AUTOINCREMENT, latitude TEXT, longitude TEXT,"
                + " accuracy TEXT, bearing TEXT, ride_id TEXT, synced INTEGER NOT NULL DEFAULT 0,"
                + " created_at INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE api_logs (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, header TEXT, url TEXT,"
                + " params TEXT, response TEXT, created_at INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a fix as not yet synced and answers its row id. */
    public long saveLocationLogs(String latitude, String longitude, String accuracy, String bearing, String rideId) {
        ContentValues values = new ContentValues();
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("accuracy", accuracy);
        values.put("bearing", bearing);
        values.put("ride_id", rideId);
        // created_at is NOT NULL in both tables, so every insert sets it to the current time in
        // milliseconds.
        values.put("created_at", System.currentTimeMillis());
        // insert returns -1 on failure rather than throwing, so -1 reaches the caller as the row
        // id.
        return getWritableDatabase().insert("location_logs", null, values);
    }

    public void updateLocationSyncStatus(long id, boolean synced) {
        ContentValues values = new ContentValues();
        values.put("synced", synced ? 1 : 0);
        // Matches by row id; an unknown id changes nothing and raises no error.
        getWritableDatabase().update("location_logs", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public long saveApiLog(String tag, String header, String url, String params, String response) {
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("header", header);
        values.put("url", url);
        values.put("params", params);
        values.put("response", response);
        values.put("created_at", System.currentTimeMillis());
        return getWritableDatabase().insert("api_logs", null, values);
    }
}
