package com.google.android.gms.common.api;

/** Stand-in for Google Play services' status: {@link #g} is the status code. */
public class Status {
    public final int g;

    public Status(int statusCode) {
        g = statusCode;
    }
}
