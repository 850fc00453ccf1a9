/*
 * Collects a top-up's payer name, phone, network and amount, then starts the transaction screen
 * with them as extras and closes itself. Only the amount is pre-filled from the incoming intent;
 * the other fields start as the layout leaves them.
 */
package com.ixromex.multiserviceoperator.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.activity.BaseActivity;

/**
 * The top-up details: name, phone, network and amount (pre-filled from TOP_UP_AMOUNT); Continue
 * opens UniwalletTransactionActivity with them.
 */
public class UniwalletActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uniwallet);
        EditText name = findViewById(R.id.name);
        EditText phone = findViewById(R.id.edt_enter_phone);
        EditText network = findViewById(R.id.network_provider);
        EditText amount = findViewById(R.id.amount);
        String topUpAmount = getIntent().getStringExtra("TOP_UP_AMOUNT");
        // A missing TOP_UP_AMOUNT extra leaves the field empty rather than showing null; the
        // change-details test expects an empty amount to arrive here.
        amount.setText(topUpAmount == null ? "" : topUpAmount);
        findViewById(R.id.btnContinue).setOnClickListener(view -> {
            // The extra keys name, phone, network and TOP_UP_AMOUNT are the keys the transaction
            // screen's test sends it, so renaming one here breaks that round trip.
            startActivity(new Intent(this, UniwalletTransactionActivity.class)
                    .putExtra("name", name.getText().toString())
                    .putExtra("phone", phone.getText().toString())
                    .putExtra("network", network.getText().toString())
                    .putExtra("TOP_UP_AMOUNT", amount.getText().toString()));
            // finish() takes this screen off the back stack, so Back from the transaction screen
            // does not reopen these details.
            finish();
        });
    }
}
