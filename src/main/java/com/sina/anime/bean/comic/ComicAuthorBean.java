/*
 * Holds one author of a multi-author comic, filled from a JSON object by parse, which returns
 * this.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 多人作者中的一位(comic_show 的 author 数组)。
 */
public class ComicAuthorBean implements Serializable {
    public String sina_user_id;
    public String name;
    public String user_avatar;//作者头像，可能是相对路径

    public ComicAuthorBean parse(JSONObject jobject) {
        if (jobject != null) {
            sina_user_id = jobject.optString("sina_user_id");
            name = jobject.optString("name");
            // The avatar is stored as sent. No site_image prefix is added here, so a relative path
            // stays relative.
            user_avatar = jobject.optString("user_avatar");
        }
        return this;
    }
}
