/*
 * Runs FloatingViewService once with full order extras and follows its overlay. The view it adds
 * through the window manager shows the order, and a tap on its image sends an OPEN_TRACKING_SCREEN
 * broadcast carrying the order's keys. Only the STOP-FLOATING_SERVICE string on the default
 * EventBus stops the service, and destroying it removes the overlay.
 */
package com.ixromex.multiserviceoperator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.widget.TextView;

import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.utils.BraodcastUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    @Test
    public void showsTheOrderBroadcastsATapAndStopsOnItsEvent() {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, FloatingViewService.class)
                .putExtra("ORDER_NAME", "Groceries").putExtra("ORDER_NUM", "1042").putExtra("ORDER_STATUS_TEXT", "On the way")
                .putExtra("SEGMENT_SLUG", "delivery").putExtra("SEGMENT_SUB_GROUP", "food").putExtra("ORDER_ID", "77")
                .putExtra("WIDGET_IMAGE", "file:///android_asset/none.png");
        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class, intent).create().startCommand(0, 1);
        // The shadow of the window manager records every view added and not yet removed, which is
        // how the overlay is found.
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Application.WINDOW_SERVICE));
        android.view.View overlay = windowManager.getViews().get(0);
        // The name line joins ORDER_NAME and ORDER_NUM as name, space, # and number: Groceries and
        // 1042 give Groceries #1042.
        assertEquals("Groceries #1042", ((TextView) overlay.findViewById(R.id.order_name_text)).getText().toString());
        assertEquals("On the way", ((TextView) overlay.findViewById(R.id.order_status_text)).getText().toString());
        assertEquals(Service.START_REDELIVER_INTENT, controller.get().onStartCommand(intent, 0, 2)); // a restart gets the order back

        overlay.findViewById(R.id.image).performClick();
        // The tap sends the first broadcast of this test, so it is at index 0.
        Intent open = shadowOf(context).getBroadcastIntents().get(0);
        assertEquals(BraodcastUtils.OPEN_TRACKING_SCREEN, open.getAction());
        assertEquals("77", open.getStringExtra("ORDER_ID"));
        assertEquals("food", open.getStringExtra("SEGMENT_SUB_GROUP"));
        assertEquals("delivery", open.getStringExtra("SEGMENT_SLUG"));

        // Any other string posted is ignored, as the next check shows.
        EventBus.getDefault().post("another event");
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        EventBus.getDefault().post("STOP-FLOATING_SERVICE");
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // The list is empty after destroy because the service removes its overlay when destroyed.
        assertTrue(windowManager.getViews().isEmpty());
    }
}
