/*
 * Takes a url and an amount from the launching intent and opens the url in another app through an
 * ACTION_VIEW intent, logging the amount under the tag amountss. The activity does not finish, so
 * it remains beneath that app.
 */
package com.ixromex.multiserviceoperator.activity.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.managers.SessionManager;

import androidx.appcompat.app.AppCompatActivity;

public class waveWebView extends AppCompatActivity {
    public WebView webview;
    public ProgressDialog progressBar;
    public SessionManager sessionmanager;
    public String amount = "", url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wave_web_view);
        sessionmanager = new SessionManager(this);
        webview = findViewById(R.id.webview);
        amount = "" + getIntent().getStringExtra("amount");
        url = "" + getIntent().getStringExtra("url");

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Log.d("amountss",amount);
        try {
            // If no installed app handles the url, startActivity throws ActivityNotFoundException;
            // it is caught, and this screen just stays open.
            startActivity(browserIntent);
        } catch (Exception e) {
        }
    }


}
