/*
 * Reads a share response JSON object into three public fields and returns the parser itself as the
 * parse result.
 */
package com.sina.anime.sharesdk.share;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ShareInfoParser implements Parser {

    public String message;
    public String wapUrl;
    public String creditMessage;

    @Override
    public Object parse(Object data, Object... args) throws Exception {
        return parseShareInfo(data, args);
    }

    public ShareInfoParser parseShareInfo(Object data, Object... args) throws Exception {
        // Input that is not a JSONObject leaves every field as it was and still returns this.
        // optString turns missing keys into empty strings. creditMessage is left untouched when
        // credit_row is absent.
        if (data != null && (data instanceof JSONObject)) {
            JSONObject dataJson = (JSONObject) data;

            wapUrl = dataJson.optString("wap_url");
            message = dataJson.optString("message");

            JSONObject creditJson = dataJson.optJSONObject("credit_row");
            if (creditJson != null) {
                creditMessage = creditJson.optString("message");
            }
        }
        return this;
    }
}
