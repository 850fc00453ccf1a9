/*
 * Three ride action strings, each prefixed by the app's package name; the private constructor
 * keeps the class from being instantiated.
 */
package com.ixromex.multiserviceoperator.utils;

/** Broadcast actions and EventBus events of a ride. */
public final class BraodcastUtils {
    public static final String ACCEPT = "com.ixromex.multiserviceoperator.ACCEPT";
    public static final String REJECT = "com.ixromex.multiserviceoperator.REJECT";
    public static final String OPEN_TRACKING_SCREEN = "com.ixromex.multiserviceoperator.OPEN_TRACKING_SCREEN";

    private BraodcastUtils() {
    }
}
