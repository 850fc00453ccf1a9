package com.androidnetworking.error;

/** Stand-in for Fast Android Networking's error: a request that failed before an answer came. */
public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
