/*
 * One cash-out history row, built in code: it inflates the row layout into itself and fills its
 * three text views from one ModelCheckoutHistory entry.
 */
package com.ixromex.multiserviceoperator.holders.wallet;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.models.ModelCheckoutHistory;

/** One row of the cash-out history: amount, status and date. */
public class HolderCashoutHistoryItem extends LinearLayout {

    public HolderCashoutHistoryItem(Context context, ModelCheckoutHistory.Data row) {
        super(context);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below find them.
        inflate(context, R.layout.item_cashout_history, this);
        ((TextView) findViewById(R.id.amount)).setText(row.getAmount());
        ((TextView) findViewById(R.id.status)).setText(row.getStatus());
        ((TextView) findViewById(R.id.date)).setText(row.getDate());
    }
}
