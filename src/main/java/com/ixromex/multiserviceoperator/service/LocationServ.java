/*
 * Every 4 seconds, a timer task takes the latest fused-location fix, logs it to the local
 * analytics store, checks it against the configured geofence polygons, looks up the country, and,
 * when configured, posts it to the server. Fixes come from a GoogleApiClient and
 * FusedLocationProviderClient pair that buildGoogleApiClient tears down and rebuilds at the end of
 * every tick. onConnected checks location settings, then requests updates whose callback writes
 * the fix into the location field that the next tick reads. The timer thread and the main thread
 * share that field and the client fields. Until a first fix arrives, each tick fails on the null
 * location, rebuilds the client and returns early.
 */
package com.ixromex.multiserviceoperator.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.ixromex.multiserviceoperator.common.EndPoints;
import com.ixromex.multiserviceoperator.common.MainApplication;
import com.ixromex.multiserviceoperator.managers.AnalyticsDbManager;
import com.ixromex.multiserviceoperator.managers.ApiManager;
import com.ixromex.multiserviceoperator.managers.ConfigurationManager;
import com.ixromex.multiserviceoperator.managers.SessionManager;
import com.ixromex.multiserviceoperator.models.ModelFloatingWidget;
import com.ixromex.multiserviceoperator.utils.DelimeterUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * It implements the platform LocationListener only for the onLocationChanged signature; the fused
 * LocationCallback calls it directly, and the three other listener methods do nothing.
 */
@SuppressWarnings("ALL")
public class LocationServ extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {


    private final String TAG = "LdocationServ";
    private final String TAG_LOCATION = "LdocationServ";

    /**
     * This is replaced on every tick; non-null means an earlier client exists whose updates must
     * be removed before the fields are overwritten.
     */
    public GoogleApiClient mGoogleApiClient;

    private Context context;

    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    public LocationSettingsRequest mLocationSettingsRequest;
    private Location mCurrentLocation;


    public SessionManager sessionManager;
    public AnalyticsDbManager analyticsDbManager;
    public ApiManager apiManager;
    public ConfigurationManager configurationManager;

    /**
     * This holds the latest fix, written by onLocationChanged and read by
     * FetchLocationOnStandingTask on the Timer thread; it is null until the first update arrives.
     */
    private Location location;
    private boolean stopService = false;

    @Override
    public void onCreate() {

        super.onCreate();
        this.context = this;
        // The managers are created here because the timer started in onStartCommand uses them on
        // its first tick, at delay 0.
        sessionManager = new SessionManager(this);
        analyticsDbManager = new AnalyticsDbManager();
        apiManager = new ApiManager();
        configurationManager = new ConfigurationManager(this);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The earlier timer is cancelled first, so repeated start commands, including a sticky
        // restart, never leave two tasks ticking at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // store and upload the latest location every 4 seconds
        mTimer.scheduleAtFixedRate(new FetchLocationOnStandingTask(), 0, 4000);
        // After a kill the service is restarted with a null intent, which is harmless because the
        // intent is never read.
        return START_STICKY;
    }

    /**
     * Called from the Timer thread every tick and from onConnectionFailed. Each call disconnects
     * the previous client, removes its updates, and replaces the client, clients and callback
     * fields.
     */
    public synchronized void buildGoogleApiClient() {

        // The updates are removed while mLocationCallback still refers to the callback that was
        // registered, since that field is replaced further down in this method.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        mFusedLocationClient = new FusedLocationProviderClient(context);
        mSettingsClient = new SettingsClient(context);

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        mGoogleApiClient = builder.build();
        // connect() is asynchronous; mLocationCallback is assigned below and is only read by
        // requestLocationUpdate, after the settings check in onConnected has completed.
        connectGoogleClient();


        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Log.e(TAG, "Location Received");
                // A result may batch several fixes; only the most recent one is kept.
                mCurrentLocation = locationResult.getLastLocation();
                onLocationChanged(mCurrentLocation);
            }
        };
    }

    @Override
    public void onConnected(Bundle bundle) {

        // This asks for high-accuracy updates about every 10 s, but never more often than every 5
        // s.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> mLocationList = new ArrayList<>();

        if (mLocationRequest != null) {
            mLocationList.add(mLocationRequest);
        }

        // The settings check covers the single request built above.
        mLocationSettingsRequest = new LocationSettingsRequest(mLocationList, true, false, null);

        Task<LocationSettingsResponse> mLocationRequestTask = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        mLocationRequestTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<LocationSettingsResponse>() {

            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.e(TAG, "GPS Success");
                requestLocationUpdate();
            }
        });
        mLocationRequestTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {

                int statusCode = ((ApiException) e).getStatusCode();

                // Only these two status codes are handled; any other failure is silently ignored.
                switch (statusCode) {
                    // resolution required
                    case 6:

                        // The resolution dialog can only be started from an activity
                        if (context instanceof AppCompatActivity) try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult((AppCompatActivity) context, 214);
                        } catch (IntentSender.SendIntentException sie) {
                            Log.e(TAG, "Unable to execute request.");
                        }
                        break;
                    // settings change unavailable
                    case 8502:
                        Log.e(TAG, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                }

            }
        });
        mLocationRequestTask.addOnCanceledListener(TaskExecutors.MAIN_THREAD, new OnCanceledListener() {

            @Override
            public void onCanceled() {
                Log.e(TAG, "checkLocationSettings -> onCanceled");
            }
        });


    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdate() {

        // This is called from the success listener on TaskExecutors.MAIN_THREAD, so
        // Looper.myLooper() is the main looper, and location callbacks, and so writes to the
        // location field, arrive on the main thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

    }


    @Override
    public void onConnectionSuspended(int cause) {

        // The same client is reconnected after a suspension, whereas a hard failure rebuilds
        // everything.
        connectGoogleClient();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // Rebuilding disconnects the failed client and removes its updates before new clients are
        // created.
        buildGoogleApiClient();

    }

    @Override
    public void onLocationChanged(Location location) {

        // Nothing else happens here; the stored fix waits for the next timer tick.
        this.location = location;

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    private void connectGoogleClient() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(context);
        // 0 means Google Play services are available
        if (resultCode == 0) {
            // If Play services are unavailable, the client never connects, so no fixes arrive and
            // each tick takes the exception path.
            mGoogleApiClient.connect();
        }

    }


    public Handler handler;
    public Runnable runnable;
    private Timer mTimer = null;


    public LocationServ() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }


    /**
     * This runs on the Timer's own background thread, not the main thread.
     */
    public class FetchLocationOnStandingTask extends TimerTask {
        @Override
        public void run() {
            long locationId;

            try {

                // With a null location this throws NullPointerException, and the catch below
                // rebuilds the client and skips the upload. The returned row id is used later to
                // mark that row synced or not.
                locationId = analyticsDbManager.saveLocationLogs(location.getLatitude() + "", location.getLongitude() + "",
                        location.getAccuracy() + "", location.getBearing() + "",
                        getRideid() + "");


                // checkLocationIsInGeofence also calls getCountryFromLocation, so the geocoder
                // runs twice per tick.
                checkLocationIsInGeofence(location);
                getCountryFromLocation(getApplicationContext(), location);

            } catch (Exception e) {

                e.printStackTrace();
                buildGoogleApiClient();
                return;
            }

            try {

                // The server upload happens only when this configuration value is exactly 1;
                // otherwise the fix is only stored locally.
                if (configurationManager.getLatLongStoringAt() == 1) {

                    String API_URL = sessionManager.getBaseUrl() + EndPoints.LocationUpdater.second;

                    ANRequest.PostRequestBuilder mBuilder = new ANRequest.PostRequestBuilder<>(API_URL);

                    mBuilder.addHeaders("Authorization", "Bearer " + sessionManager.getDriverDetails().getData().getAccess_token());

                    // The parameters are written straight into the builder's map, so they are sent
                    // as the POST body.
                    mBuilder.mBodyParameterMap.put("latitude", location.getLatitude() + "");
                    mBuilder.mBodyParameterMap.put("longitude", location.getLongitude() + "");
                    mBuilder.mBodyParameterMap.put("accuracy", location.getAccuracy() + "");
                    mBuilder.mBodyParameterMap.put("bearing", location.getBearing() + "");

                    ANRequest myReq = new ANRequest<>(mBuilder);

                    myReq.mResponseType = ResponseType.STRING;
                    myReq.mStringRequestListener = new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            // Success is judged by a substring of the raw response. For example,
                            // {"result":"1",...} marks row locationId as synced, while
                            // {"result":"0"} or "result": "1" with a space marks it unsynced.
                            if (response.contains("\"result\":\"1\"")) {

                                analyticsDbManager.saveApiLog(EndPoints.LocationUpdater.second + "",
                                        "Authorization",
                                        sessionManager.getBaseUrl() + EndPoints.LocationUpdater.second + "",
                                        "latitude=" + location.getLatitude() + "longitude=" + location.getLongitude() + "accuracy=" + location.getAccuracy() + "bearing=" + location.getBearing() + "",
                                        response + "");
                                analyticsDbManager.updateLocationSyncStatus(locationId, true);
                            } else {
                                analyticsDbManager.updateLocationSyncStatus(locationId, false);
                            }
                        }

                        @Override
                        public void onError(ANError error) {

                        }
                    };
                    // The request is queued asynchronously, so the listener fires after this tick
                    // has moved on to the rebuild below.
                    ANRequestQueue.getInstance().addRequest(myReq);
                }


            } catch (Exception e) {

            }

            // The client is rebuilt after every tick that reaches this point, whether or not the
            // upload was attempted or succeeded.
            buildGoogleApiClient();

        }
    }


    private String getRideid() {

        // The value "NA" means no ride is stored, so an empty ride id is saved with the location
        // row.
        if (sessionManager.getRideDetails().equals("NA")) {
            return "";
        } else {
            ModelFloatingWidget modelFloatingWidget = MainApplication.getgson().fromJson(sessionManager.getRideDetails() + "", ModelFloatingWidget.class);
            return modelFloatingWidget.getORDER_ID() + "";
        }

    }


    private void checkLocationIsInGeofence(Location location) {

        getCountryFromLocation(getApplicationContext(), location);

        try {
            // Each key holds three parts joined by GEOFENCE_DELIMETER: the first is the area id
            // that is stored and reported, and the other two are also passed to setGeofenceId.
            // While outside all fences (stored id "NA"), the first polygon that contains the point
            // is entered and reported with type 1. When the point falls outside the polygon whose
            // id is stored, an exit with type 2 is reported and the stored id is reset to "NA".
            for (Map.Entry entry : MainApplication.getPolygons(configurationManager).entrySet()) {

                // check if point exists inside the area
                boolean contains = PolyUtil.containsLocation(new LatLng(location.getLatitude(), location.getLongitude()), (List) entry.getValue(), false);


                if (contains) {

                    if (sessionManager.getGeofenceId().equals("NA")) {
                        String name_id_status = entry.getKey() + "";
                        // split treats the delimiter as a regular expression. A key with fewer
                        // than three parts throws an index exception, which is caught below and
                        // skips the remaining polygons for this tick.
                        String name_id[] = name_id_status.split("" + DelimeterUtils.GEOFENCE_DELIMETER);
                        sessionManager.setGeofenceId(name_id[0] + "", name_id[1] + "", name_id[2]);
                        fetchGeofenceInOut(1, name_id[0] + "");
                    }

                } else {
                    if (!sessionManager.getGeofenceId().equals("NA")) {

                        String name_id_status = entry.getKey() + "";
                        String name_id[] = name_id_status.split("" + DelimeterUtils.GEOFENCE_DELIMETER);
                        if (sessionManager.getGeofenceId().equals(name_id[0] + "")) {

                            fetchGeofenceInOut(2, name_id[0] + "");
                            sessionManager.setGeofenceId("NA", "NA", "false");
                        }

                    }
                }

            }
        } catch (Exception e) {

            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * This returns null when the geocoder finds no address. The country code is stored in the
     * session and posted on EventBus as a plain String, so every String subscriber receives it,
     * including the onMessageEvent and onServiceEvets handlers of the other services.
     */
    private String getCountryFromLocation(Context context, Location location) {
        String countryCode = null;
        Geocoder geocoder = new Geocoder(context);

        try {
            // This is a blocking lookup on the Timer thread. An IOException is only logged, while
            // other exceptions, such as a null location, propagate to the caller's catch.
            List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && list.size() > 0) {
                Address address = list.get(0);
                countryCode = address.getCountryCode();

                sessionManager.setCountryCode(countryCode);
                EventBus.getDefault().post(countryCode);

                Log.d("countryyy", countryCode);
            }
        } catch (IOException e) {
            Log.w(TAG_LOCATION, "Exception occurred when getting geocoded country from location");
        }

        return countryCode;
    }


    /**
     * The status is 1 when entering and 2 when leaving, as passed from checkLocationIsInGeofence.
     * Any response is logged whatever its content, and errors are dropped.
     */
    public void fetchGeofenceInOut(int status, String geofence_area_id) {

        String API_URL = sessionManager.getBaseUrl() + EndPoints.GeoFenceInOut.second;

        ANRequest.PostRequestBuilder mBuilder = new ANRequest.PostRequestBuilder<>(API_URL);

        mBuilder.addHeaders("Authorization", "Bearer " + sessionManager.getDriverDetails().getData().getAccess_token() + "");

        mBuilder.mBodyParameterMap.put("type", status + "");
        mBuilder.mBodyParameterMap.put("geofence_area_id", geofence_area_id + "");


        ANRequest req = new ANRequest<>(mBuilder);

        req.mResponseType = ResponseType.STRING;
        req.mStringRequestListener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {

                analyticsDbManager.saveApiLog(EndPoints.GeoFenceInOut.first + "",
                        "Authorization",
                        EndPoints.GeoFenceInOut.second + "",
                        "type=" + status + " Geofence id:" + geofence_area_id,
                        response + "");


            }

            @Override
            public void onError(ANError error) {

            }


        };

        ANRequestQueue.getInstance().addRequest(req);

    }

}
