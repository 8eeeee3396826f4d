/*
 * Stand-in checkout screen of the PayU payment SDK stand-in: no payment can be made here, so it answers
 * unpaid, a FAILED TransactionResponse for the transaction it was given.
 */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;

import java.util.Map;

public class CheckoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<?, ?> params = (Map<?, ?>) getIntent().getSerializableExtra("params");
        String payuResponse = "{\"result\":{\"txnid\":\"" + params.get("txnid") + "\",\"status\":\"failure\"}}";
        TransactionResponse response = new TransactionResponse(TransactionResponse.TransactionStatus.FAILED,
                payuResponse, "Payment failed", null);
        setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response));
        finish();
    }
}
