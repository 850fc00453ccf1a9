package com.androidnetworking.common;

import com.androidnetworking.interfaces.StringRequestListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Fast Android Networking's request (not served by the registries): a form POST to
 * a URL, with headers, body parameters, the response type {@link #mResponseType} and the listener
 * {@link #mStringRequestListener} that ANRequestQueue answers.
 */
public class ANRequest<T> {
    public final String url;
    public final Map<String, String> headers;
    public final Map<String, String> params;
    public ResponseType mResponseType;
    public StringRequestListener mStringRequestListener;

    public ANRequest(PostRequestBuilder<T> builder) {
        url = builder.url;
        headers = builder.headers;
        params = builder.mBodyParameterMap;
    }

    /** The POST request builder: the URL, {@link #addHeaders} adds a header, {@link #mBodyParameterMap} holds the body parameters. */
    public static class PostRequestBuilder<T> {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        public HashMap<String, String> mBodyParameterMap = new HashMap<>();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder<T> addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
