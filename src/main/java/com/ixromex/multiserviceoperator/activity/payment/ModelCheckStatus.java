package com.ixromex.multiserviceoperator.activity.payment;

/** The CHECK_STATUS answer: its message tells the transaction's status. */
public class ModelCheckStatus {
    private String message;

    public String getMessage() {
        return message;
    }
}
