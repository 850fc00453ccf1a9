package com.ixromex.multiserviceoperator.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.ixromex.multiserviceoperator.di.DaggerMainComponent;
import com.ixromex.multiserviceoperator.di.ProjectMainModule;
import com.ixromex.multiserviceoperator.managers.ApiManager;
import com.ixromex.multiserviceoperator.managers.ProgressNotification;
import com.ixromex.multiserviceoperator.utils.BraodcastUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a 60-second ride countdown notification. Stops itself when the countdown ends or when an
 * ACCEPT or REJECT string event arrives.
 */
public class AllotmentService extends Service {
    private static final String TAG = "AllotmentService";
    @Inject
    public ProgressNotification progressNotification;
    @Inject
    public ApiManager apiManager;

    private Handler mHandler = new Handler();
    private Timer mTimer = null;


    public AllotmentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        // Injection must run before onStartCommand, which uses progressNotification. It is paired
        // with register(this) below, which onDestroy undoes with unregister(this).
        DaggerMainComponent.builder()
                .projectMainModule(new ProjectMainModule(this))
                .build()
                .inject(this);
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    // Called on the main thread when a String event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

        // Events arrive as Strings, so each constant is turned into text before comparing. ACCEPT
        // removes the notification and stops the service; onDestroy cancels the timer.
        if (("" + BraodcastUtils.ACCEPT).equals(event)) {
            progressNotification.removeNotification();
            stopSelf();

        }

        if (("" + BraodcastUtils.REJECT).equals(event)) {
            progressNotification.removeNotification();
            if (mTimer != null) {
                mTimer.cancel();
            }

            stopSelf();

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Toast.makeText(this, "Service started", Toast.LENGTH_SHORT).show();

        try {

            String title = "New Taxi Ride";

            String message = "\nPick Address: 12, Sample Road, Example Town 000000" +
                    "\n\n" + "Drop Address: 34, Demo Street, Example City 000000";


            // A restart redelivers the starting intent, so its extras are here again. Without
            // extras getExtras() throws, the catch shows a toast, and no notification or timer
            // starts.
            String ticker = "" + intent.getExtras().getString("SCRIPT");
            String pickup_name = "" + intent.getExtras().getString("SEGMENT_SLUG");

            // The last argument, 60, is the progress maximum. It must match the 60-tick limit in
            // TimeTask.
            progressNotification.startNotificationView(this, title, message, ticker, pickup_name, 60);


            startTimer();

        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        return START_REDELIVER_INTENT;

    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }

    /**
     * Fires immediately and then every 1000 ms, so 60 ticks take about 60 seconds.
     */
    private void startTimer() {
        // A countdown still running from an earlier start command gives way to the new one.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        //Set the schedule function and rate
        mTimer.scheduleAtFixedRate(new TimeTask(),
                //Set how long before to start calling the TimerTask (in milliseconds)
                0,
                //Set the amount of time between each execution (in milliseconds)
                1000);
    }


    public class TimeTask extends TimerTask {
        public int i = 0;

        @Override
        public void run() {
            // update the notification on the handler's thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // stop after 60 ticks, otherwise advance the progress bar
                    if (i == 60) {
                        progressNotification.removeNotification();
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        stopSelf();
                    } else {
                        progressNotification.updateNotifationProgressBar(60, i);
                    }

                    i++;
                }
            });
        }

    }
}
