/*
 * Holds one audio attachment of a post. parse fills this instance from a JSON object and returns
 * it, or returns null for a null object.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AudioBean implements Serializable {

    public String post_id = "";
    public String audio_url = "";
    public String create_time = "";
    public int audio_size = 0;
    public int id;
    public long updateTime;

    public AudioBean parse(JSONObject jObj, String siteImage) {
        if (jObj == null) return null;

        post_id = jObj.optString("post_id");
        // The raw URL is combined with the site image base through ImageUrlUtils.prependBaseUrl.
        audio_url = ImageUrlUtils.prependBaseUrl(jObj.optString("audio_url"), siteImage);
        create_time = jObj.optString("create_time");
        audio_size = jObj.optInt("audio_size");
        id = jObj.optInt("id");
        updateTime = jObj.optLong("update_time");

        return this;
    }
}
