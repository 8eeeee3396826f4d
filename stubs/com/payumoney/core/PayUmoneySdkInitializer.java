/*
 * Stand-in for the PayU payment SDK, a billing service that can't be had here: it keeps the payment's
 * values for the stand-in checkout (PayUmoneyFlowManager), which answers unpaid.
 */
package com.payumoney.core;

import java.util.HashMap;

public class PayUmoneySdkInitializer {

    public static class PaymentParam {

        private final HashMap<String, String> params;

        private PaymentParam(HashMap<String, String> params) {
            this.params = params;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public void setMerchantHash(String hash) {
            params.put("hash", hash);
        }

        public static class Builder {

            private final HashMap<String, String> params = new HashMap<>();

            private Builder put(String key, String value) {
                params.put(key, value);
                return this;
            }

            public Builder setAmount(String amount) { return put("amount", amount); }

            public Builder setTxnId(String txnId) { return put("txnid", txnId); }

            public Builder setPhone(String phone) { return put("phone", phone); }

            public Builder setProductName(String productName) { return put("productinfo", productName); }

            public Builder setFirstName(String firstName) { return put("firstname", firstName); }

            public Builder setEmail(String email) { return put("email", email); }

            public Builder setsUrl(String sUrl) { return put("surl", sUrl); }

            public Builder setfUrl(String fUrl) { return put("furl", fUrl); }

            public Builder setIsDebug(boolean isDebug) { return put("debug", String.valueOf(isDebug)); }

            public Builder setUdf1(String udf) { return put("udf1", udf); }

            public Builder setUdf2(String udf) { return put("udf2", udf); }

            public Builder setUdf3(String udf) { return put("udf3", udf); }

            public Builder setUdf4(String udf) { return put("udf4", udf); }

            public Builder setUdf5(String udf) { return put("udf5", udf); }

            public Builder setKey(String key) { return put("key", key); }

            public Builder setMerchantId(String merchantId) { return put("merchant_id", merchantId); }

            public PaymentParam build() {
                return new PaymentParam(params);
            }
        }
    }
}
