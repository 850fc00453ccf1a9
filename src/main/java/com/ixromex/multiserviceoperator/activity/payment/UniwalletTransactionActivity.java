/*
 * Shows the recipient details from the launching intent, posts a debit request, then waits for the
 * server to settle it. The button calls DebitedApi. Its success yields a reference id, which
 * showDailog hands to startTimer. After the countdown, onFinish sends that id to callstatusCheck,
 * and that call's success closes the screen. Both requests read the current text of the same views
 * and share one ProgressDialog. The dialog and timer_text fields are set in showDailog before the
 * timer writes to them.
 */
package com.ixromex.multiserviceoperator.activity.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.activity.BaseActivity;
import com.ixromex.multiserviceoperator.common.ApiListenerKeys;
import com.ixromex.multiserviceoperator.common.EndPoints;
import com.ixromex.multiserviceoperator.common.MainApplication;
import com.ixromex.multiserviceoperator.common.OnApiCallListeners;
import com.ixromex.multiserviceoperator.managers.SessionManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

public class UniwalletTransactionActivity extends BaseActivity {


    public String name_TEXT = "", phone = "", network = "", TOP_UP_AMOUNT = "";
    /**
     * Points into the countdown dialog's layout, not the activity's, and is replaced each time
     * showDailog builds a new dialog.
     */
    public TextView timer_text;
    public Dialog dialog;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.edt_enter_phone)
    public TextView edt_enter_phone;
    @BindView(R.id.network_provider)
    public TextView network_provider;
    @BindView(R.id.amount)
    public EditText amount;
    @BindView(R.id.btnContinue)
    public CardView btnContinue;
    @BindView(R.id.change_details)
    public CardView change_details;
    /**
     * Stays null until startTimer runs, which is why onDestroy checks it before cancelling.
     */
    public CountDownTimer cTimer = null;
    /**
     * One instance serves both the debit and the status request; each request's onProgress shows
     * it on start and dismisses it on any other state.
     */
    public ProgressDialog progressDialog;
    private SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uniwallet_transaction);
        ButterKnife.bind(this, getWindow().getDecorView());
        sessionManager = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Concatenating with "" turns an absent extra into the four-letter text null rather than a
        // null reference, and the views then display that text.
        name_TEXT = "" + getIntent().getStringExtra("name");
        phone = "" + getIntent().getStringExtra("phone");
        network = "" + getIntent().getStringExtra("network");
        TOP_UP_AMOUNT = "" + getIntent().getStringExtra("TOP_UP_AMOUNT");
        name.setText("" + name_TEXT);
        edt_enter_phone.setText("" + phone);
        network_provider.setText("" + network);
        amount.setText("" + TOP_UP_AMOUNT);
        EventBus.getDefault().register(this);
        change_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next screen gets an empty TOP_UP_AMOUNT, and this one is not finished, so it
                // stays beneath it on the back stack.
                startActivity(new Intent(UniwalletTransactionActivity.this, UniwalletActivity.class).putExtra("TOP_UP_AMOUNT", ""));

            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebitedApi();
            }
        });
    }

    /**
     * Sends the values currently in the views, not the intent fields, so an amount edited on
     * screen is what gets sent; transaction_for is fixed to DRIVER. A network error goes to
     * handleApiErroCode with a lambda that reruns this whole request.
     */
    public final void DebitedApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_number", "" + edt_enter_phone.getText().toString());
        params.put("network", "" + network_provider.getText().toString());
        params.put("amount", "" + amount.getText().toString());
        params.put("transaction_for", "DRIVER");
        getApiManager().postRequest(EndPoints.DEBIT_API, new OnApiCallListeners() {
            @Override
            public void onProgress(String tag, @ApiListenerKeys String state) {
                if (ApiListenerKeys.ON_START.equals(state)) {
                    progressDialog.show();

                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResultZero(String tag, @Nullable String errmessage) {
                showSnackbarWithokButton("" + errmessage);
            }

            @Override
            public void onResultOne(String tag, @Nullable String result) {
                progressDialog.dismiss();
                // The reference_id inside the response's data object is the only value carried
                // forward, and it identifies this debit in the later status check.
                ModelTransactionResponse modelTransactionResponse = MainApplication.getgson().fromJson("" + result, ModelTransactionResponse.class);

                showDailog(modelTransactionResponse.data.getReference_id());


            }

            @Override
            public void onApiParseException(String tag, @Nullable String errmessage) {
                showErrorDialoge("" + tag, "" + errmessage);
            }

            @Override
            public void onError(String tag, @NonNull ANError error) {
                handleApiErroCode(error, () -> DebitedApi());
            }
        }, params);

    }

    /**
     * Repeats the debit's four fields and adds the reference id; the retry lambda captures
     * refer_id, so a rerun checks the same transaction.
     */
    private void callstatusCheck(String refer_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_number", "" + edt_enter_phone.getText().toString());
        params.put("network", "" + network_provider.getText().toString());
        params.put("amount", "" + amount.getText().toString());
        params.put("transaction_for", "DRIVER");
        params.put("reference_id", "" + refer_id);
        getApiManager().postRequest(EndPoints.CHECK_STATUS, new OnApiCallListeners() {
            @Override
            public void onProgress(String tag, @ApiListenerKeys String state) {
                if (ApiListenerKeys.ON_START.equals(state)) {
                    progressDialog.show();

                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResultZero(String tag, @Nullable String errmessage) {
                showSnackbarWithokButton("" + errmessage);
            }

            @Override
            public void onResultOne(String tag, @Nullable String result) {
                // finish only schedules the close, so the activity is still a usable context for
                // the toast that reports the server's message.
                finish();
                ModelCheckStatus modelCheckStatus = MainApplication.getgson().fromJson("" + result, ModelCheckStatus.class);
                Toast.makeText(UniwalletTransactionActivity.this, "" + modelCheckStatus.getMessage(), Toast.LENGTH_SHORT).show();


            }


            @Override
            public void onApiParseException(String tag, @Nullable String errmessage) {
                showErrorDialoge("" + tag, "" + errmessage);
            }

            @Override
            public void onError(String tag, @NonNull ANError error) {
                handleApiErroCode(error, () -> callstatusCheck(refer_id));
            }
        }, params);

    }

    /**
     * The dialog is full-screen, transparent and non-cancelable, so the back key cannot dismiss it
     * while the countdown runs.
     */
    private void showDailog(String refer_id) {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int widthLp = WindowManager.LayoutParams.FILL_PARENT;
        int heightLp = WindowManager.LayoutParams.FILL_PARENT;
        window.setLayout(widthLp, heightLp);

        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dailog);
        // Must be assigned before startTimer, because every tick writes to this view.
        timer_text = dialog.findViewById(R.id.timer_text);
        startTimer("" + refer_id);

        dialog.show();
    }

    // Counts down three minutes, then checks the transaction status.
    public void startTimer(String refer_id) {
        // Runs 180000 ms in total with a tick every 1000 ms.
        cTimer = new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                // For example, 125000 ms left gives 125000 / 60000 = 2 minutes and 125 % 60 = 5
                // seconds, shown as Timer :02:05.
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                timer_text.setText("Timer :" + f.format(min) + ":" + f.format(sec));
                Toast.makeText(UniwalletTransactionActivity.this, "" + f.format(sec), Toast.LENGTH_SHORT).show();
            }

            public void onFinish() {
                try {
                    // Dismissal is guarded on its own so that an exception here cannot skip the
                    // status check below.
                    dialog.dismiss();
                } catch (Exception e) {

                }
                try {

                    // The screen stays up for the status check's progress, error and retry; its
                    // success closes it.
                    callstatusCheck(refer_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        cTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (cTimer != null) {
            // Cancelling keeps onFinish from dismissing the dialog or posting the status check
            // after the activity is destroyed.
            cTimer.cancel();
        }
        super.onDestroy();
    }
}
