/*
 * Billing stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which Maven Central does not
 * serve. It never takes a payment: pay() answers "user cancelled" (resultStatus 6001) unless a
 * test has called answerPaid(true) itself.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean sAnswerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes later pay() calls answer paid (true) or cancelled (false). */
    public static void answerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    /** Answers in the Alipay result format: resultStatus={...};memo={...};result={...}. */
    public String pay(String orderInfo) {
        // Answers at once here, whereas Alipay's pay() blocks its thread until the user leaves the
        // payment flow.
        if (sAnswerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
