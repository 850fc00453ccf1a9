package com.ixromex.multiserviceoperator.common;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The states that ApiManager reports through OnApiCallListeners.onProgress: ON_START before a
 * request is sent, ON_END once its answer has been handled.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({ApiListenerKeys.ON_START, ApiListenerKeys.ON_END})
public @interface ApiListenerKeys {
    String ON_START = "ON_START";
    String ON_END = "ON_END";
}
