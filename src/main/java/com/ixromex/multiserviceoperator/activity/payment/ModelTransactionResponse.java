package com.ixromex.multiserviceoperator.activity.payment;

/** The DEBIT_API answer: data holds the new transaction's reference id. */
public class ModelTransactionResponse {
    Data data;

    public static class Data {
        private String reference_id;

        public String getReference_id() {
            return reference_id;
        }
    }
}
