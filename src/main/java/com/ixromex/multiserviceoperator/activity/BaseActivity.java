package com.ixromex.multiserviceoperator.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.error.ANError;
import com.google.android.material.snackbar.Snackbar;
import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.managers.ApiManager;
import com.ixromex.multiserviceoperator.managers.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** What every screen shares: the API and session managers, snackbars and error dialogs. */
public class BaseActivity extends AppCompatActivity {
    private ApiManager apiManager;
    private SessionManager sessionManager;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiManager = new ApiManager();
        sessionManager = new SessionManager(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** String events (such as the country code) reach a screen that registers itself on EventBus. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        Log.d(getClass().getSimpleName(), "event " + event);
    }

    public ApiManager getApiManager() {
        return apiManager;
    }

    public SessionManager getSessionmanager() {
        return sessionManager;
    }

    /** The view that snackbars are shown in; the content view until one is attached. */
    public void attachRootView(View view) {
        rootView = view;
    }

    public void showSnackbarWithokButton(String message) {
        showSnackbar(message, getString(R.string.ok), () -> { });
    }

    public void showErrorDialoge(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /** Tells the request's error and offers Retry, which runs retry. */
    public void handleApiErroCode(ANError error, Runnable retry) {
        showSnackbar("" + error.getMessage(), getString(R.string.retry), retry);
    }

    private void showSnackbar(String message, String action, Runnable onAction) {
        View view = rootView != null ? rootView : findViewById(android.R.id.content);
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setAction(action, v -> onAction.run()).show();
    }
}
