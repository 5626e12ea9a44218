// Stand-in for the Alipay SDK payment call (com.alipay.sdk.app.PayTask): no payment service here, so a payment comes back cancelled (unpaid) unless a test has said the user pays.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus of a payment the user left before paying. */
    public static final String RESULT_CANCELLED = "6001";

    /** resultStatus of a payment made. */
    public static final String RESULT_PAID = "9000";

    private static volatile boolean payNext;

    /**
     * The activity is ignored; the SDK's PayTask uses it to open Alipay for the payment.
     */
    public PayTask(Activity activity) {
    }

    /** Test-only: the user completes the next payment in Alipay. */
    public static void userPaysNext() {
        payNext = true;
    }

    /**
     * Runs the payment for {@code orderInfo} and returns its outcome as resultStatus, result and
     * memo. Here the payment never happens: the answer is resultStatus "6001" (cancelled).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        HashMap<String, String> result = new HashMap<>();
        boolean paid = payNext;
        payNext = false;
        result.put("resultStatus", paid ? RESULT_PAID : RESULT_CANCELLED);
        result.put("result", "");
        result.put("memo", paid ? "" : "用户取消支付");
        return result;
    }
}
