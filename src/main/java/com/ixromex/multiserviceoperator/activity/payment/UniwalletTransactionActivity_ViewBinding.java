/*
 * Fills the six annotated view fields of UniwalletTransactionActivity by looking up each id in a
 * source view, and nulls them again in unbind. The countdown dialog and its timer_text are not
 * bound here; the activity assigns them in showDailog.
 */
package com.ixromex.multiserviceoperator.activity.payment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixromex.multiserviceoperator.R;

public class UniwalletTransactionActivity_ViewBinding implements Unbinder {
  private UniwalletTransactionActivity target;

  public UniwalletTransactionActivity_ViewBinding(UniwalletTransactionActivity target) {
    // With no source given, the activity's decor view is searched, which is the same view onCreate
    // passes to ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public UniwalletTransactionActivity_ViewBinding(UniwalletTransactionActivity target, View source) {
    this.target = target;

    // Each lookup throws instead of leaving a field null when the layout lacks the id or the view
    // has another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.edt_enter_phone = Utils.findRequiredViewAsType(source, R.id.edt_enter_phone, "field 'edt_enter_phone'", TextView.class);
    target.network_provider = Utils.findRequiredViewAsType(source, R.id.network_provider, "field 'network_provider'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", CardView.class);
    target.change_details = Utils.findRequiredViewAsType(source, R.id.change_details, "field 'change_details'", CardView.class);
  }

  @Override
  public void unbind() {
    UniwalletTransactionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw the exception above rather than clear the
    // fields twice.
    this.target = null;

    target.name = null;
    target.edt_enter_phone = null;
    target.network_provider = null;
    target.amount = null;
    target.btnContinue = null;
    target.change_details = null;
  }
}
