package com.ixromex.multiserviceoperator.common;

import com.androidnetworking.error.ANError;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** What ApiManager reports of one request, on the main thread; tag is the endpoint's tag. */
public interface OnApiCallListeners {
    void onProgress(String tag, @ApiListenerKeys String state);

    /** The answer's result was "0"; errmessage is its message. */
    void onResultZero(String tag, @Nullable String errmessage);

    /** The answer's result was "1"; result is the whole answer. */
    void onResultOne(String tag, @Nullable String result);

    /** The answer could not be read. */
    void onApiParseException(String tag, @Nullable String errmessage);

    /** The request failed before an answer came. */
    void onError(String tag, @NonNull ANError error);
}
