/*
 * Gson target for the stored driver details; getData returns null when the JSON has no data
 * object.
 */
package com.ixromex.multiserviceoperator.models;

/** The signed-in driver's details: {"data": {"access_token": ...}}. */
public class ModelDriverDetails {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
