package com.ixromex.multiserviceoperator.managers;

import android.util.Pair;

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

        j.d.a.d_2.f_2<String> builder = new j.d.a.d_2.f_2<>(sessionManager.getBaseUrl() + endPoint.second);
        builder.b("Authorization", "Bearer " + sessionManager.getDriverDetails().getData().getAccess_token());
        if (params != null) {
            builder.f.putAll(params);
        }
        j.d.a.d_2<String> request = new j.d.a.d_2<>(builder);
        request.g = j.d.a.i_2.STRING;
        request.w = new j.d.e.e_2() {
            @Override
            public void onResponse(String response) {
                String result;
                String message;
                try {
                    JsonObject answer = JsonParser.parseString(response).getAsJsonObject();
                    result = answer.get("result").getAsString();
                    message = answer.has("message") ? answer.get("message").getAsString() : "";
                } catch (RuntimeException e) {
                    listener.onApiParseException(tag, "" + e.getMessage());
                    listener.onProgress(tag, ApiListenerKeys.ON_END);
                    return;
                }
                if ("1".equals(result)) {
                    listener.onResultOne(tag, response);
                } else if ("0".equals(result)) {
                    listener.onResultZero(tag, message);
                } else {
                    listener.onApiParseException(tag, "Unknown result: " + result);
                }
                listener.onProgress(tag, ApiListenerKeys.ON_END);
            }

            @Override
            public void onError(j.d.c.a error) {
                listener.onError(tag, error);
                listener.onProgress(tag, ApiListenerKeys.ON_END);
            }
        };
        listener.onProgress(tag, ApiListenerKeys.ON_START);
        j.d.f.a.b().a(request);
    }
}
