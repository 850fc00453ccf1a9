/*
 * Checks under Robolectric that waveWebView, started with a url and an amount extra, hands the URL
 * on in an ACTION_VIEW intent and stays open instead of finishing once it has done so.
 */
package com.ixromex.multiserviceoperator.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaveWebViewTest {

    @Test
    public void handsTheUrlToTheAppThatViewsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), waveWebView.class)
                .putExtra("url", "https://pay.example.com/link/42").putExtra("amount", "42");
        waveWebView activity = Robolectric.buildActivity(waveWebView.class, intent).setup().get();

        // getNextStartedActivity takes the earliest intent started and not yet taken, here the one
        // launched during setup.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://pay.example.com/link/42", view.getDataString());
        assertFalse(activity.isFinishing());
    }
}
