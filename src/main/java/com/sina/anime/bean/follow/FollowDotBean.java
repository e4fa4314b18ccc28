/*
 * Reads two update flags from the follow dot response. isMix and isComic report whether each flag
 * equals "2", so a missing flag or a response that is not a JSONObject reads as no update.
 */
package com.sina.anime.bean.follow;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FollowDotBean implements Parser<FollowDotBean> {
    private String read_fan_status; //2为有更新 其他为无更新
    private String read_zonghe_status; //2为有更新 其他为无更新

    @Override
    public FollowDotBean parse(Object response, Object... data) throws Exception {
        if (response != null && response instanceof JSONObject) {
            JSONObject dotJSON = (JSONObject) response;
            this.read_fan_status = dotJSON.optString("read_fan_status");
            this.read_zonghe_status = dotJSON.optString("read_zonghe_status");
        }
        return this;
    }

    public boolean isMix() {
        return "2".equals(read_zonghe_status);
    }

    public boolean isComic() {
        return "2".equals(read_fan_status);
    }
}
