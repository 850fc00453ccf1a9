/*
 * The cash-out history answer as Gson fills it: a list of rows, each holding amount, status and
 * date as strings.
 */
package com.ixromex.multiserviceoperator.models;

import java.util.ArrayList;
import java.util.List;

/** The CashOutHistory answer: one row per cash-out. */
public class ModelCheckoutHistory {
    /**
     * Starts as an empty list, so getData is not null when the answer leaves data out.
     */
    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String amount;
        private String status;
        private String date;

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
