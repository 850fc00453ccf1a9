/*
 * Looks up four views of a CashOutHistoryActivity in a source view and assigns them to its fields,
 * then clears those fields on unbind. The binding holds its target until unbind, and unbind can
 * run only once.
 */
package com.ixromex.multiserviceoperator.activity.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixromex.multiserviceoperator.R;
import com.mindorks.placeholderview.PlaceHolderView;

/**
 * Binds the four views of CashOutHistoryActivity by id; each string names the target field.
 */
public class CashOutHistoryActivity_ViewBinding implements Unbinder {
  private CashOutHistoryActivity target;

  public CashOutHistoryActivity_ViewBinding(CashOutHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or its view is not of the given class,
    // so a layout change fails at bind time.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'placeholder'", PlaceHolderView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CashOutHistoryActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once they are no longer
    // bound.
    target.back = null;
    target.swipeRefreshLayout = null;
    target.placeholder = null;
    target.root = null;
  }
}
