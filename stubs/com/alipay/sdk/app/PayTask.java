// Stand-in for the Alipay SDK payment call (com.alipay.sdk.app.PayTask): no payment service here, so every payment comes back cancelled (unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus of a payment the user left before paying. */
    public static final String RESULT_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Runs the payment for {@code orderInfo} and returns its outcome as resultStatus, result and
     * memo. Here the payment never happens: the answer is resultStatus "6001" (cancelled).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消支付");
        return result;
    }
}
