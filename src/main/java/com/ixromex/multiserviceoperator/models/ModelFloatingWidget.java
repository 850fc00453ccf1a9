package com.ixromex.multiserviceoperator.models;

/** The current ride's details, as stored in the session. */
public class ModelFloatingWidget {
    private String ORDER_ID;

    public String getORDER_ID() {
        return ORDER_ID;
    }
}
