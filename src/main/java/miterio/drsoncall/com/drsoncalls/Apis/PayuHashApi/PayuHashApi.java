/*
 * Holds the generateHash reply: a status and a data object with what a payment needs before the
 * payment flow starts. That includes the hash, the transaction id, the amount and the payer
 * details. Every data value is kept as a string, the amount too, so callers parse it when they
 * need a number.
 */
package miterio.drsoncall.com.drsoncalls.Apis.PayuHashApi;

import com.google.gson.annotations.SerializedName;

public class PayuHashApi {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("hash")
        private String hash;

        /**
         * PaymentTest checks that the payment recorded after a successful flow carries this same
         * transaction id.
         */
        @SerializedName("txnid")
        private String txnid;

        @SerializedName("amount")
        private String amount;

        @SerializedName("key")
        private String key;

        @SerializedName("merchant_id")
        private String merchant_id;

        /**
         * This keeps the camel-case key of the reply, unlike the snake-case keys around it.
         */
        @SerializedName("callBackUrl")
        private String callBackUrl;

        @SerializedName("pinfo")
        private String pinfo;

        @SerializedName("fname")
        private String fname;

        @SerializedName("payuEmail")
        private String payuEmail;

        @SerializedName("payumobile")
        private String payumobile;

        public String getHash() {
            return hash;
        }

        public String getTxnid() {
            return txnid;
        }

        public String getAmount() {
            return amount;
        }

        public String getKey() {
            return key;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getCallBackUrl() {
            return callBackUrl;
        }

        public String getPinfo() {
            return pinfo;
        }

        public String getFname() {
            return fname;
        }

        public String getPayuEmail() {
            return payuEmail;
        }

        public String getPayumobile() {
            return payumobile;
        }
    }

}
