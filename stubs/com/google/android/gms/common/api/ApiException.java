package com.google.android.gms.common.api;

/** Stand-in for Google Play services' API error: {@link #getStatusCode()} is its status code. */
public class ApiException extends Exception {
    private final Status mStatus;

    public ApiException(Status status) {
        super("Status " + status.getStatusCode());
        mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
