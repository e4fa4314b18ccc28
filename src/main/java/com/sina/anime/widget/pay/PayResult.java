/*
 * Copies the three known keys of a payment result map into fields and ignores any other key. The
 * getters expose the status and the result string, and toString joins all three fields.
 */
package com.sina.anime.widget.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map that Alipay's PayTask.payV2 returns: resultStatus ("9000" paid, "8000" being
 * processed, others failed), result (the signed result string) and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so callers comparing getResultStatus must
        // handle null.
        if (rawResult == null) {
            return;
        }
        // Keys are matched with TextUtils.equals, which accepts a null key without throwing.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
