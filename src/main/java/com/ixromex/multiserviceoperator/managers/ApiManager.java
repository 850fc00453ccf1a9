/*
 * Sends one authenticated form POST per call through the shared request queue and maps the string
 * answer onto the listener's callbacks. A fresh SessionManager is read on each call, so a changed
 * base URL or token applies to the next request. Every path sends exactly one outcome callback and
 * then ON_END, pairing the ON_START sent before queuing.
 */
package com.ixromex.multiserviceoperator.managers;

import android.util.Pair;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixromex.multiserviceoperator.common.ApiListenerKeys;
import com.ixromex.multiserviceoperator.common.MainApplication;
import com.ixromex.multiserviceoperator.common.OnApiCallListeners;

import java.util.HashMap;

/**
 * Posts form requests to the session's base URL with the driver's Bearer token, and tells the
 * listener: ON_START, then the answer by its "result" ("1", "0", or unreadable) or the network
 * error, then ON_END.
 */
public class ApiManager {

    public void postRequest(Pair<String, String> endPoint, OnApiCallListeners listener, HashMap<String, String> params) {
        SessionManager sessionManager = new SessionManager(MainApplication.getContext());
        String tag = endPoint.first;

        ANRequest.PostRequestBuilder<String> builder = new ANRequest.PostRequestBuilder<>(sessionManager.getBaseUrl() + endPoint.second);
        // With no driver signed in, the session's default details hold an empty token, so the
        // header is just "Bearer ".
        builder.addHeaders("Authorization", "Bearer " + sessionManager.getDriverDetails().getData().getAccess_token());
        if (params != null) {
            // A null params map adds no body fields.
            builder.mBodyParameterMap.putAll(params);
        }
        ANRequest<String> request = new ANRequest<>(builder);
        // The request is built from the builder directly, so its response type and string listener
        // are assigned to its fields here.
        request.mResponseType = ResponseType.STRING;
        request.mStringRequestListener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                String result;
                String message;
                try {
                    JsonObject answer = JsonParser.parseString(response).getAsJsonObject();
                    // Non-JSON text, a body that is not an object, or a missing result all throw
                    // here and end in onApiParseException.
                    result = answer.get("result").getAsString();
                    // message is optional and becomes "" when absent, so onResultZero may get an
                    // empty string.
                    message = answer.has("message") ? answer.get("message").getAsString() : "";
                } catch (RuntimeException e) {
                    listener.onApiParseException(tag, "" + e.getMessage());
                    listener.onProgress(tag, ApiListenerKeys.ON_END);
                    return;
                }
                // getAsString turns a JSON number 1 into "1", so numeric 1 and "1" both match; 1.0
                // gives "1.0" and does not.
                if ("1".equals(result)) {
                    listener.onResultOne(tag, response);
                } else if ("0".equals(result)) {
                    listener.onResultZero(tag, message);
                } else {
                    // Any other result, e.g. "2", is reported the same way as an unreadable
                    // answer.
                    listener.onApiParseException(tag, "Unknown result: " + result);
                }
                listener.onProgress(tag, ApiListenerKeys.ON_END);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(tag, error);
                listener.onProgress(tag, ApiListenerKeys.ON_END);
            }
        };
        // ON_START is sent before queuing, so the listener sees it before any answer callback.
        listener.onProgress(tag, ApiListenerKeys.ON_START);
        ANRequestQueue.getInstance().addRequest(request);
    }
}
