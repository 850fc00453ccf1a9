/*
 * Lists the user's cash-out history, loading it once on create and again on each pull-to-refresh.
 * Each load posts to the history endpoint with no parameters and clears the list when the request
 * starts. On success it adds one HolderCashoutHistoryItem per returned entry, in server order. The
 * refresh spinner turns on at start and off in every result and error callback. Failures appear as
 * dialogs, and network errors offer a retry through handleApiErroCode.
 */
package com.ixromex.multiserviceoperator.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidnetworking.error.ANError;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.activity.BaseActivity;
import com.ixromex.multiserviceoperator.common.ApiListenerKeys;
import com.ixromex.multiserviceoperator.common.EndPoints;
import com.ixromex.multiserviceoperator.common.MainApplication;
import com.ixromex.multiserviceoperator.common.OnApiCallListeners;
import com.ixromex.multiserviceoperator.holders.wallet.HolderCashoutHistoryItem;
import com.ixromex.multiserviceoperator.models.ModelCheckoutHistory;
import com.mindorks.placeholderview.PlaceHolderView;

public class CashOutHistoryActivity extends BaseActivity {

    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.placeholder)
    public PlaceHolderView placeholder;
    @BindView(R.id.root)
    public LinearLayout root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_history);
        ButterKnife.bind(this,getWindow().getDecorView());
        attachRootView(root);


        // A refresh reruns the full fetch; because onProgress clears the list on start, the new
        // rows replace the old ones instead of being added to them.
        swipeRefreshLayout.setOnRefreshListener(() -> fetchAllCashOuts());

        fetchAllCashOuts();

        // Arabic is laid out right to left, so the back arrow is turned 180 degrees to point the
        // other way.
        if(getSessionmanager().getLocale().equals("ar")) {
            back.setRotation(180);
        }
    }


    public final void fetchAllCashOuts() {
        getApiManager().postRequest(EndPoints.CashOutHistory, new OnApiCallListeners() {
            @Override
            public void onProgress(String tag, @ApiListenerKeys String state) {
                // Only the start state is handled here; the spinner is switched off in each result
                // and error callback instead.
                if (ApiListenerKeys.ON_START.equals(state)) {
                    placeholder.removeAllViews();
                    swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onResultZero(String tag, @Nullable String errmessage) {
                swipeRefreshLayout.setRefreshing(false);
                showErrorDialoge(""+tag,""+errmessage);
            }

            @Override
            public void onResultOne(String tag, @Nullable String result) {
                swipeRefreshLayout.setRefreshing(false);
                ModelCheckoutHistory modelCheckoutHistory = MainApplication.getgson().fromJson("" + result, ModelCheckoutHistory.class);
                // The list was cleared when the request started, so an empty result leaves it
                // blank and the snackbar says why.
                if (modelCheckoutHistory.getData().size() > 0) {

                    for (int i = 0; i < modelCheckoutHistory.getData().size(); i++) {
                        placeholder.addView(new HolderCashoutHistoryItem(CashOutHistoryActivity.this, modelCheckoutHistory.getData().get(i)));
                    }

                }
                else {
                    showSnackbarWithokButton(getString(R.string.no_cash_out_history));
                }
            }

            @Override
            public void onApiParseException(String tag, @Nullable String errmessage) {
                swipeRefreshLayout.setRefreshing(false);
                showErrorDialoge(""+tag,""+errmessage);
            }

            @Override
            public void onError(String tag, @NonNull ANError error) {
                swipeRefreshLayout.setRefreshing(false);
                // The retry lambda reruns the whole fetch, which clears the list again before
                // reloading.
                handleApiErroCode(error, () -> fetchAllCashOuts());

            }
        }, null);
    }


    /**
     * Its single View parameter is the signature that a layout's android:onClick attribute
     * requires.
     */
    public void onBackButtonClick(View view) {
        finish();
    }
}
