/*
 * Exercises AllotmentService through Robolectric's ServiceController. A start with SCRIPT and
 * SEGMENT_SLUG shows a toast and a progress notification that counts up to 60, and a REJECT posted
 * on the default EventBus removes it and stops the service. A second start restarts the count, and
 * a start without extras shows no notification. Notifications are read back from the shadow
 * NotificationManager.
 */
package com.ixromex.multiserviceoperator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixromex.multiserviceoperator.TestBackend;
import com.ixromex.multiserviceoperator.managers.ProgressNotification;
import com.ixromex.multiserviceoperator.utils.BraodcastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllotmentServiceTest {

    @Test
    public void showsTheCountdownAndRejectRemovesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, AllotmentService.class).putExtra("SCRIPT", "New ride").putExtra("SEGMENT_SLUG", "taxi");
        ServiceController<AllotmentService> controller = Robolectric.buildService(AllotmentService.class, intent).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals("Service started", ShadowToast.getTextOfLatestToast());

        Notification shown = notifications.getAllNotifications().get(0);
        // The slug taxi appears capitalised in the title, New Taxi Ride, and unchanged in the
        // subtext.
        assertEquals("New Taxi Ride", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("taxi", shown.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(60, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // Waiting for a value of at least 1 shows the count advances on its own after the start.
        TestBackend.waitFor(() -> notifications.getAllNotifications().get(0).extras.getInt(Notification.EXTRA_PROGRESS) >= 1);

        // The checks after this post do not wait, so the service must cancel the notification and
        // call stopSelf before post returns.
        EventBus.getDefault().post(BraodcastUtils.REJECT);
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void aSecondStartRestartsTheCountdownAlone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, AllotmentService.class).putExtra("SCRIPT", "New ride").putExtra("SEGMENT_SLUG", "taxi");
        ServiceController<AllotmentService> controller = Robolectric.buildService(AllotmentService.class, intent).create();
        List<Integer> progress = new ArrayList<>();
        // The field is swapped after create but before the first startCommand, so each value the
        // countdown sends passes through this recorder before the real update.
        controller.get().progressNotification = new ProgressNotification(context) {
            @Override
            public void updateNotifationProgressBar(int max, int value) {
                progress.add(value);
                super.updateNotifationProgressBar(max, value);
            }
        };
        controller.startCommand(0, 1);
        TestBackend.waitFor(() -> progress.contains(2));
        controller.startCommand(0, 2);
        // restart marks where the second start's values begin in the shared list.
        int restart = progress.size();
        TestBackend.waitFor(() -> progress.subList(restart, progress.size()).contains(2));
        List<Integer> second = progress.subList(restart, progress.size());
        // Values after restart may open with a late tick of the first countdown, so the check
        // starts at the first 0. From there the list must read exactly 0, 1, 2: [5, 0, 1, 2]
        // passes, but [0, 1, 6, 2] fails because a tick of the first countdown slipped in.
        assertEquals(Arrays.asList(0, 1, 2), second.subList(second.indexOf(0), second.size()));
        controller.destroy();
    }

    @Test
    public void aStartWithoutExtrasShowsNoNotification() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(AllotmentService.class, new Intent(context, AllotmentService.class)).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(notifications.getAllNotifications().isEmpty());
        // Without extras, the failure surfaces as a toast whose text contains getString rather
        // than as a notification.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("getString"));
    }
}
