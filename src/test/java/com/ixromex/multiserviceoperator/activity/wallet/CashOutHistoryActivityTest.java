/*
 * Drives CashOutHistoryActivity against a backend HttpServer that each test starts through
 * TestBackend, with a rows file or null, and that stopBackend stops afterwards. The tests cover a
 * listed history and its refresh, an empty history, a failed connection with its retry, a refused
 * request and the Arabic layout. Rows are read from placeholder and the spinner from
 * swipeRefreshLayout. Answers arrive asynchronously, so each check that depends on one first waits
 * through TestBackend.waitFor.
 */
package com.ixromex.multiserviceoperator.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.TestBackend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CashOutHistoryActivityTest {
    private HttpServer server;

    @After
    public void stopBackend() {
        // Each test assigns server before anything else, so this stops that test's server, with no
        // delay, even after a failed assertion.
        server.stop(0);
    }

    @Test
    public void listsTheRowsAndARefreshDoesNotDoubleThem() throws Exception {
        server = TestBackend.start("stubs/backend/cash_out_history.json");
        CashOutHistoryActivity activity = Robolectric.buildActivity(CashOutHistoryActivity.class).setup().get();
        // The rows file gives two rows; the first row's amount and the second row's status are
        // read from their row views below.
        TestBackend.waitFor(() -> activity.placeholder.getChildCount() == 2);
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertEquals("150.00", ((TextView) activity.placeholder.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        assertEquals("Pending", ((TextView) activity.placeholder.getChildAt(1).findViewById(R.id.status)).getText().toString());

        // Calling fetchAllCashOuts again stands for a refresh: the list is cleared at once, before
        // any answer arrives, so the second answer restores two rows instead of adding up to four.
        activity.fetchAllCashOuts();
        assertEquals(0, activity.placeholder.getChildCount());
        TestBackend.waitFor(() -> !activity.swipeRefreshLayout.isRefreshing());
        assertEquals(2, activity.placeholder.getChildCount());
    }

    @Test
    public void anEmptyHistoryShowsItsMessage() throws Exception {
        server = TestBackend.start(null);
        CashOutHistoryActivity activity = Robolectric.buildActivity(CashOutHistoryActivity.class).setup().get();
        TestBackend.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.no_cash_out_history), snackbar.getText().toString());
        assertEquals(0, activity.placeholder.getChildCount());
    }

    @Test
    public void aNetworkFailureOffersRetryWhichFetchesAgain() throws Exception {
        server = TestBackend.start(null);
        // Stopping the server before the activity is built makes its request fail without an
        // answer.
        server.stop(0);
        CashOutHistoryActivity activity = Robolectric.buildActivity(CashOutHistoryActivity.class).setup().get();
        TestBackend.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        TextView retry = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.retry), retry.getText().toString());

        // Clearing the spinner first means the check below can only pass if the retry click starts
        // a fresh fetch.
        activity.swipeRefreshLayout.setRefreshing(false);
        retry.performClick();
        assertTrue(activity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aRefusedRequestShowsTheErrorDialog() throws Exception {
        server = TestBackend.start(null);
        // Without driver_details in the session, the backend answers with its missing Bearer token
        // failure, which the screen shows in a dialog while it stops refreshing.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().remove("driver_details").commit();
        CashOutHistoryActivity activity = Robolectric.buildActivity(CashOutHistoryActivity.class).setup().get();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Unauthorized: a Bearer token is required", message.getText().toString());
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void inArabicTheBackArrowIsTurnedAndBackCloses() throws Exception {
        server = TestBackend.start(null);
        // The locale is stored before the activity is built, so the turned arrow is in place right
        // after setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("locale", "ar").commit();
        CashOutHistoryActivity activity = Robolectric.buildActivity(CashOutHistoryActivity.class).setup().get();
        assertEquals(180f, activity.back.getRotation(), 0f);
        activity.back.performClick();
        assertTrue(activity.isFinishing());
    }
}
