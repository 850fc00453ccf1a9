/*
 * Shows and updates one progress-bar notification under a fixed id on one channel.
 * startNotificationView must run before updateNotifationProgressBar, which reuses the builder it
 * stores. Because the id never changes, each start or update replaces whatever this class last
 * showed, and removeNotification cancels it.
 */
package com.ixromex.multiserviceoperator.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixromex.multiserviceoperator.R;

/** One notification with a progress bar: started, advanced, then removed. */
public class ProgressNotification {
    private static final String CHANNEL_ID = "ride_allotment";
    /**
     * One fixed id, so this class shows at most one notification at a time.
     */
    private static final int NOTIFICATION_ID = 601;

    private final NotificationManager notificationManager;
    /**
     * Null until startNotificationView runs; calling update before that throws a
     * NullPointerException.
     */
    private NotificationCompat.Builder builder;

    public ProgressNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void startNotificationView(Context context, String title, String message, String ticker, String subText, int max) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8 on; the title is also used as the channel's
            // user-visible name.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setTicker(ticker)
                .setSubText(subText)
                .setOnlyAlertOnce(true)
                .setProgress(max, 0, false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void updateNotifationProgressBar(int max, int progress) {
        // Example: max 10 with progress 4 fills the bar to 40%; setOnlyAlertOnce keeps each repeat
        // notify from alerting again.
        builder.setProgress(max, progress, false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void removeNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
