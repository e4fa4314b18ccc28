/*
 * Holds one entry of the "new_author" array: parse copies five string fields with optString and
 * leaves them null when given a null object. ComicDetailBean keeps an entry only when
 * sina_nickname and user_id are non-empty.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;

import org.json.JSONObject;

public class ComicNewAuthorBean implements Serializable {

    public String user_avatar;//作者头像
    public String user_id;
    public String sina_nickname;
    public String author_id;
    public String pen_name;

    public ComicNewAuthorBean parse(JSONObject jobject) {
        if (jobject != null) {
            this.user_id = jobject.optString("user_id");
            this.author_id = jobject.optString("author_id");
            this.pen_name = jobject.optString("pen_name");
            this.sina_nickname = jobject.optString("sina_nickname");
            this.user_avatar = jobject.optString("user_avatar");
        }

        return this;
    }
}
