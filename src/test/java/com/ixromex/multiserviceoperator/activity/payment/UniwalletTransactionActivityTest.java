/*
 * Robolectric tests of the top-up transaction screen, run against a local HTTP backend that is
 * started before each test and stopped after it. They drive the screen through a debit, the
 * countdown and status check, a failed check, a result-zero answer and the change-details round
 * trip through UniwalletActivity. Answers come back on other threads, so the tests pump the main
 * looper with TestBackend.waitFor and move virtual time with idleFor.
 */
package com.ixromex.multiserviceoperator.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.TestBackend;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UniwalletTransactionActivityTest {
    private HttpServer server;

    @Before
    public void startBackend() throws Exception {
        // start also points base_url at the server's free port and stores a signed-in driver with
        // a test token.
        server = TestBackend.start(null);
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    private UniwalletTransactionActivity start(String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniwalletTransactionActivity.class)
                .putExtra("name", "Ama Mensah").putExtra("phone", "0240000001")
                .putExtra("network", "MTN").putExtra("TOP_UP_AMOUNT", amount);
        // setup() takes the activity through create, start and resume, so onCreate has read the
        // intent before the test reads fields.
        return Robolectric.buildActivity(UniwalletTransactionActivity.class, intent).setup().get();
    }

    @Test
    public void debitsThenChecksStatusAfterTheCountdown() throws Exception {
        UniwalletTransactionActivity activity = start("25");
        assertEquals("Ama Mensah", activity.name.getText().toString());
        assertEquals("0240000001", activity.edt_enter_phone.getText().toString());
        assertEquals("MTN", activity.network_provider.getText().toString());
        assertEquals("25", activity.amount.getText().toString());

        activity.btnContinue.performClick();
        // The dialog is expected only once the debit answer has arrived, so the test waits for it
        // rather than checking at once.
        TestBackend.waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        // Five seconds of virtual time advance the countdown; the "Timer :02:5" prefix accepts any
        // display from 02:50 to 02:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.timer_text.getText().toString().startsWith("Timer :02:5"));

        // Three virtual minutes let the countdown run out, after which the screen checks the
        // transaction's status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Transaction "));
        // The status toast ends with the amount, phone and network from the intent: 25, 0240000001
        // and MTN.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" of 25 to 0240000001 on MTN is pending"));
        // A completed status check closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedStatusCheckKeepsTheScreenForItsRetry() throws Exception {
        UniwalletTransactionActivity activity = start("25");
        activity.btnContinue.performClick();
        TestBackend.waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        // Stopping the server after the debit makes the later status request fail without an
        // answer, which the screen reports as a snackbar with a Retry action.
        server.stop(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        TestBackend.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        assertEquals("Retry", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_action)).getText().toString());
        // The screen stays open so that Retry can run the check again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resultZeroShowsItsMessageInASnackbar() throws Exception {
        // An empty amount makes the backend answer with result 0 and "amount is required", which
        // appears in a snackbar while the dialog is never created.
        UniwalletTransactionActivity activity = start("");
        activity.btnContinue.performClick();
        TestBackend.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("amount is required", snackbar.getText().toString());
        assertNull(activity.dialog);
    }

    @Test
    public void changeDetailsOpensTheDetailsScreenWhoseContinueComesBack() {
        UniwalletTransactionActivity activity = start("25");
        activity.change_details.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(UniwalletActivity.class.getName(), details.getComponent().getClassName());
        // Change details sends the amount as an empty string, not the 25 the screen was started
        // with.
        assertEquals("", details.getStringExtra("TOP_UP_AMOUNT"));

        // The details screen is built from the captured intent to check that its Continue sends
        // the edited values back.
        UniwalletActivity detailsScreen = Robolectric.buildActivity(UniwalletActivity.class, details).setup().get();
        ((EditText) detailsScreen.findViewById(R.id.name)).setText("Kofi");
        ((EditText) detailsScreen.findViewById(R.id.edt_enter_phone)).setText("0550000002");
        ((EditText) detailsScreen.findViewById(R.id.network_provider)).setText("Vodafone");
        ((EditText) detailsScreen.findViewById(R.id.amount)).setText("40");
        detailsScreen.findViewById(R.id.btnContinue).performClick();

        // Continue targets the transaction screen again, carrying all four edited extras.
        Intent back = shadowOf(detailsScreen).getNextStartedActivity();
        assertEquals(UniwalletTransactionActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Kofi", back.getStringExtra("name"));
        assertEquals("0550000002", back.getStringExtra("phone"));
        assertEquals("Vodafone", back.getStringExtra("network"));
        assertEquals("40", back.getStringExtra("TOP_UP_AMOUNT"));
    }
}
