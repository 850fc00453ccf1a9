/*
 * Runs a foreground service that tracks the device position and handles each fix on a fixed
 * nine-second timer. onCreate builds the managers and holds a partial wake lock. onStartCommand
 * shows the notification, starts a repeating task on the main-thread handler and builds a Google
 * API client. When that client connects, onConnected checks the location settings, and on success
 * fused updates arrive through the callback into onLocationChanged, which stores them in the
 * shared location field. Each timer tick reads that field: it saves a local log row, reports
 * geofence entry or exit, looks up the country and, when configured, posts the coordinates and
 * marks the row synced.
 */
package com.ixromex.multiserviceoperator.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.ixromex.ats_sdk.AtsLocationServiceClass;
import com.ixromex.multiserviceoperator.R;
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
import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Started, not bound: onBind returns null. Subclasses the SDK base class and implements the client
 * connection callbacks and LocationListener, but only onLocationChanged does real work among the
 * listener methods.
 */
public class LocationService extends AtsLocationServiceClass implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {


    private final String TAG = LocationService.class.getSimpleName();
    /**
     * Holds the same text as TAG and is used only for the geocoder warning.
     */
    private final String TAG_LOCATION = LocationService.class.getSimpleName();

    public AnalyticsDbManager analyticsDbManager;

    public ConfigurationManager configurationManager;

    public ApiManager apiManager;

    public SessionManager sessionManager;

    private Context context;

    /**
     * Latest fix, written only by onLocationChanged and read by each tick. It stays null until the
     * first fix arrives, so earlier ticks throw, are caught, and reschedule.
     */
    private Location location;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Set only in onDestroy. Each tick checks it both on entry and before reposting, which ends
     * the timer chain.
     */
    private boolean stopService = false;

    public static final int NOTIFICATION_ID = 543;
    /**
     * Acquired without a timeout in onCreate and released in onDestroy, so the CPU stays awake
     * between ticks for the whole life of the service.
     */
    public PowerManager.WakeLock wakeLock;

    public Runnable runnable;
    /**
     * Bound to the main looper. Fused location callbacks also arrive on the main looper (see
     * requestLocationUpdate), so the location field is written and read on one thread without
     * locking.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    private Location mCurrentLocation;
    /**
     * These five are replaced together each time buildGoogleApiClient runs.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    public LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;


    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so the Play services clients and the settings check can be built from the service
        // itself.
        context = this;
        sessionManager = new SessionManager(this);
        analyticsDbManager = new AnalyticsDbManager();
        apiManager = new ApiManager();
        configurationManager = new ConfigurationManager(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        wakeLock.acquire();
    }


    /**
     * Called on every start command, so the foreground notification is posted again each time. On
     * API 26 and above it first registers the channel whose id the builder then sets with
     * setChannelId. On older APIs the channel stays null and is never passed on.
     */
    private void generateNotification() {

        Intent notificationIntent = new Intent(getApplicationContext(), LocationService.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationChannel notificationChannel = null;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "my_channel_01";
            CharSequence name = "Channel human readable title";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationChannel = new NotificationChannel(id, name, importance);
        }

        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);



        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Declaring mutability is required for PendingIntents on Android 12 and above.
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),

                R.drawable.logo);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (String) null);
        builder.setSmallIcon(R.drawable.logo);
        builder.setLargeIcon(icon);
        builder.setContentTitle("Roadline Driver");
        builder.setContentText("Driver is on duty");
        builder.setAutoCancel(true);
        builder.setContentIntent(intent);
        builder.setChannelId("my_channel_01");

        Notification notification = builder.build();
        // FLAG_NO_CLEAR is added to this built instance before it becomes the foreground
        // notification.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;

        startForeground(NOTIFICATION_ID, notification);

        // A second instance is built for id 0 and then cleared by cancelAll straight away.
        mNotificationManager.notify(0, builder.build());
        mNotificationManager.cancelAll();
    }


    /**
     * Does nothing, so positions reach the timer only through onLocationChanged.
     */
    @Override
    public void onReceiveLocation(Location location) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Only stores the fix, so the processing rate is set by the 9-second timer, not by the
     * 10-second update interval. Fixes that arrive between ticks overwrite each other, and a tick
     * with no new fix reprocesses the previous one.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }


    /**
     * START_STICKY asks the system to restart the service after it is killed. The intent is never
     * read, so a restart with a null intent behaves the same as any other start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        generateNotification();

        // The main-thread handler runs one 9-second chain: a later start command removes the
        // chain of the earlier one before it begins its own.
        handler.removeCallbacksAndMessages(null);
        // The first tick runs 9000 ms after the start command. After that, each tick reposts
        // itself from its finally block, even when its body threw.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // Returning here still runs the finally block, but the flag is already set
                    // there, so nothing is reposted.
                    if (stopService) {
                        return;
                    }


                    // The row is saved before the upload so that its id can be captured by the
                    // response listener, which later marks that row's sync status.
                    final long locationId = analyticsDbManager.saveLocationLogs(location.getLatitude() + "", location.getLongitude() + "", location.getAccuracy() + "", location.getBearing() + "", getRideid() + "");

                    // This call also geocodes the fix, so together with the next line the country
                    // lookup runs twice per tick.
                    checkLocationIsInGeofence(location);

                    getCountryFromLocation(getApplicationContext(), location);

                    // Failures while building or queuing the upload are swallowed here, so the log
                    // row and the geofence work of this tick stand, and the outer handler never
                    // sees them.
                    try {

                        // Coordinates are posted only when the configured value is 1. Otherwise
                        // the row is saved but its sync status is never updated.
                        if (configurationManager.getLatLongStoringAt() == 1) {

                            // The request is assembled by hand: the body map is filled directly,
                            // then the response type is set to STRING and the string listener
                            // attached before queuing, so the queue delivers plain text to that
                            // listener.
                            ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(sessionManager.getBaseUrl() + EndPoints.LocationUpdater.second);
                            requestBuilder.addHeaders("Authorization", "Bearer " + sessionManager.getDriverDetails().getData().getAccess_token());
                            requestBuilder.mBodyParameterMap.put("latitude", location.getLatitude() + "");
                            requestBuilder.mBodyParameterMap.put("longitude", location.getLongitude() + "");
                            requestBuilder.mBodyParameterMap.put("accuracy", location.getAccuracy() + "");
                            requestBuilder.mBodyParameterMap.put("bearing", location.getBearing() + "");

                            ANRequest anRequest = new ANRequest<>(requestBuilder);

                            anRequest.mResponseType = ResponseType.STRING;
                            anRequest.mStringRequestListener = new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {

                                    // Success is a raw substring match on the exact text
                                    // "result":"1". For example, {"result":"1"} marks the row
                                    // synced, while {"result": "1"}, with a space, marks it
                                    // unsynced.
                                    if (response.contains("\"result\":\"1\"")) {


                                        analyticsDbManager.saveApiLog(EndPoints.LocationUpdater.second + "", "Authorization" + sessionManager.getDriverDetails().getData().getAccess_token(), sessionManager.getBaseUrl() + EndPoints.LocationUpdater.second + "", "latitude=" + location.getLatitude() + "longitude=" + location.getLongitude() + "accuracy=" + location.getAccuracy() + "bearing=" + location.getBearing(), "" + response);

                                        Log.d(TAG, "" + response);

                                        analyticsDbManager.updateLocationSyncStatus(locationId, true);

                                    } else {
                                        analyticsDbManager.updateLocationSyncStatus(locationId, false);
                                    }

                                }

                                // Network errors leave the row's sync status untouched.
                                @Override
                                public void onError(ANError anError) {
                                }
                            };

                            ANRequestQueue.getInstance().addRequest(anRequest);


                        }

                    } catch (Exception e) {

                    }


                } catch (Exception e) {
                    // Typically reached when location is still null, or when the geofence or
                    // geocoder steps throw.
                    e.printStackTrace();
                } finally {

                    if (!stopService) {
                        handler.postDelayed(this, TimeUnit.SECONDS.toMillis(9));
                    }
                }
            }
        }, 9000);

        // Rebuilds the client on every start command, which releases the previous client and its
        // updates first.
        buildGoogleApiClient();
        return START_STICKY;
    }

    /**
     * "NA" in the session means no ride, which gives an empty ride id. Otherwise the stored ride
     * JSON is parsed and its ORDER_ID is returned as text.
     */
    private String getRideid() {

        if(sessionManager.getRideDetails().equals("NA")) {

            return "";

        }

        ModelFloatingWidget bean = MainApplication.getgson().fromJson(sessionManager.getRideDetails() + "", ModelFloatingWidget.class);

        return bean.getORDER_ID() + "";
    }

    /**
     * Tests the fix against every polygon from MainApplication.getPolygons. Each key splits on the
     * delimiter into at least three parts, and part 0 is the id that is stored and reported. Entry
     * is recorded only while the stored id is "NA", so the first matching polygon in iteration
     * order wins. For example, with the stored id "NA" and the fix inside polygon 7, id 7 is
     * stored and type 1 is posted for "7". Any exception, such as a key with fewer parts, ends the
     * scan for this tick and is logged.
     */
    private void checkLocationIsInGeofence(Location location) {

        getCountryFromLocation(getApplicationContext(), location);
        try {
            for (Map.Entry entry : MainApplication.getPolygons(configurationManager).entrySet()) {
                // Passing false makes PolyUtil treat the polygon edges as rhumb lines rather than
                // great-circle arcs.
                if (PolyUtil.containsLocation(new LatLng(location.getLatitude(), location.getLongitude()), (List) entry.getValue(), false)) {
                    /* If user enters to the geofence */
                    if (sessionManager.getGeofenceId().equals("NA")) {
                        String[] geofenceParts = entry.getKey().toString().split("" + DelimeterUtils.GEOFENCE_DELIMETER);
                        sessionManager.setGeofenceId("" + geofenceParts[0], "" + geofenceParts[1], geofenceParts[2]);

                        fetchGeofenceInOut(1, "" + geofenceParts[0]);

                    }
                } else {
                    /* If user exits from geofence */
                    if (!sessionManager.getGeofenceId().equals("NA")) {
                        String[] geofenceParts = entry.getKey().toString().split("" + DelimeterUtils.GEOFENCE_DELIMETER);

                        // Exit is reported only for the polygon whose id part equals the stored
                        // id, with that id part, as entry is.
                        if (sessionManager.getGeofenceId().equals("" + geofenceParts[0])) {
                            fetchGeofenceInOut(2, "" + geofenceParts[0]);
                            // Resetting to "NA" lets the next polygon that contains the fix
                            // register an entry on a later tick.
                            sessionManager.setGeofenceId("NA", "NA", "false");

                        }

                    }
                }
            }
        } catch (Exception e) {

            Log.e(TAG, "" + e.getMessage());

        }

    }

    /**
     * Posts a geofence event, where 1 marks entry and 2 marks exit at the two call sites. Every
     * response is saved to the API log whatever its content, and errors are ignored. The request
     * is built by hand, like the location upload.
     */
    public void fetchGeofenceInOut(final int value, final String geofenceId) {

        String URL = sessionManager.getBaseUrl() + EndPoints.GeoFenceInOut.second;

        ANRequest.PostRequestBuilder apiCall = new ANRequest.PostRequestBuilder<>(URL);

        apiCall.addHeaders("Authorization", "Bearer " + sessionManager.getDriverDetails().getData().getAccess_token());

        /** Request Parameters */
        apiCall.mBodyParameterMap.put("type", "" + value);
        apiCall.mBodyParameterMap.put("geofence_area_id", "" + geofenceId);


        ANRequest apicall = new ANRequest<>(apiCall);

        apicall.mResponseType = ResponseType.STRING;

        apicall.mStringRequestListener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {

                analyticsDbManager.saveApiLog(EndPoints.GeoFenceInOut.first + "", "Authorization" + sessionManager.getDriverDetails().getData().getAccess_token(), EndPoints.GeoFenceInOut.second + "", "type=" + value + " Geofence id:" + geofenceId, "" + response);


            }

            @Override
            public void onError(ANError anError) {

            }
        };

        ANRequestQueue.getInstance().addRequest(apicall);

    }


    /**
     * Takes the country code of the first reverse-geocoded address, saves it in the session and
     * posts it to the default EventBus as a plain String event. It returns null when no address
     * comes back or an IOException occurs, and callers ignore the return value.
     */
    private String getCountryFromLocation(Context context, Location location) {
        String countryCode = null;
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if(addresses != null && addresses.size() > 0 ) {
                countryCode = addresses.get(0).getCountryCode();
                sessionManager.setCountryCode(countryCode);
                EventBus.getDefault().post(countryCode);
                Log.d("countryyy", countryCode);
            }
        } catch (IOException ioException) {
            Log.w(TAG_LOCATION , "Exception occurred when getting geocoded country from location");
        }

        return countryCode;
    }

    @Override
    public void onDestroy() {
        // Handler callbacks are not removed, so a tick that is already queued runs once more,
        // returns at the flag and does not repost.
        stopService = true;
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            // Updates are removed only when a client was built, that is, after at least one start
            // command.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        this.wakeLock.release();
        super.onDestroy();

    }

    /**
     * Called from onStartCommand and onConnectionFailed, and synchronized so that two rebuilds
     * cannot interleave.
     */
    public synchronized void buildGoogleApiClient() {

        // The client and updates of an earlier start or failed connection are released first.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        mFusedLocationClient = new FusedLocationProviderClient(context);
        mSettingsClient = new SettingsClient(context);

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous, so onConnected runs later, by which time mLocationCallback
        // below has been assigned.
        connectGoogleClient();

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                android.util.Log.e("LocationService", "Location Received");

                mCurrentLocation = locationResult.getLastLocation();
                // Sends each batch's last fix into onLocationChanged, the only place the shared
                // location field is written.
                onLocationChanged(mCurrentLocation);

            }
        };

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Rebuilds and reconnects at once, with no delay, as long as connection keeps failing. If
        // Play services is unavailable, connectGoogleClient does not connect, and the retries end.
        buildGoogleApiClient();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Asks for high-accuracy fixes every 10000 ms, and accepts them as often as every 5000 ms.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Location Request is used for checkLocationSettings
        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (mLocationRequest != null) {
            locationRequests.add(mLocationRequest);
        }

        mLocationSettingsRequest = new LocationSettingsRequest(locationRequests, true, false, null);
        Task<LocationSettingsResponse> locationSettingTask = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        locationSettingTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                android.util.Log.e("LocationService", "GPS Success");
                // Updates are requested only after the settings check succeeds. After a failure or
                // a cancel, location keeps its last value.
                requestLocationUpdate();
            }
        });

        locationSettingTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The cast assumes every failure is an ApiException, and the status code chooses
                // the branch.
                int statusCode = ((ApiException) e).getStatusCode();
                String errorMessage;
                switch (statusCode) {
                    case 6: // resolution required
                        errorMessage = "Unable to execute request.";
                        // The resolution dialog can only be started from an activity
                        if (context instanceof AppCompatActivity) {
                            try {
                                ((ResolvableApiException) e).startResolutionForResult((AppCompatActivity) context, 214);
                                return;
                            } catch (IntentSender.SendIntentException sie) {
                            }
                        }
                        break;
                    case 8502: // settings change unavailable
                        errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
                        break;
                    default:
                        // Any other status code ends the handling without logging.
                        return;
                }

                android.util.Log.e("LocationService", errorMessage);
            }
        });

        locationSettingTask.addOnCanceledListener(TaskExecutors.MAIN_THREAD, new OnCanceledListener() {
            @Override
            public void onCanceled() {
                android.util.Log.e("LocationService", "checkLocationSettings -> onCanceled");
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdate() {
        // This runs from a MAIN_THREAD success listener, so Looper.myLooper() is the main looper
        // and the callbacks share a thread with the timer.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects the same client instead of rebuilding it as onConnectionFailed does.
        connectGoogleClient();
    }

    /**
     * When Play services is not available, nothing connects and no retry is scheduled here.
     */
    private void connectGoogleClient() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(context);
        // 0 means Google Play services is available
        if (resultCode == 0) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * The remaining LocationListener callbacks do nothing, because fixes come only through the
     * fused callback.
     */
    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

}
