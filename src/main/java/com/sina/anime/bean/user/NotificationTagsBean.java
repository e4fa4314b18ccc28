package com.sina.anime.bean.user;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 用户的推送标签。tag holds the tag names; md5Tags is the server's digest of them, stored after
 * the tags are set so unchanged tags are not sent again.
 */
public class NotificationTagsBean implements Parser<NotificationTagsBean> {
    public String[] tag;
    public String md5Tags;

    @Override
    public NotificationTagsBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            md5Tags = json.optString("md5_tags");
            JSONArray tags = json.optJSONArray("tag");
            if (tags != null) {
                tag = new String[tags.length()];
                for (int i = 0; i < tags.length(); i++) {
                    tag[i] = tags.optString(i);
                }
            }
        }
        return this;
    }
}
