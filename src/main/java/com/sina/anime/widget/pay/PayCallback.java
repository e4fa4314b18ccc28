/*
 * Receives a payment's outcome, tagged with the payment type string.
 */
package com.sina.anime.widget.pay;

public interface PayCallback {
    void onPaySuccess(String payType);

    void onPayFailed(String payType, String error);
}
