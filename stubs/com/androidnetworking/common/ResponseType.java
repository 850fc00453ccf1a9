package com.androidnetworking.common;

/** Stand-in for Fast Android Networking's response type: the body is answered as a String. */
public enum ResponseType {
    STRING
}
