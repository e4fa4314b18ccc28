/*
 * Sugar ORM record for a guide image, filled from JSON by parse with three image variants, a URL
 * and a click type. The click_param object is optional. When it is absent, object_id and comic_id
 * stay 0, and a null input returns the instance untouched.
 */
package com.sina.anime.db;

import com.orm.SugarRecord;

import java.io.Serializable;

import org.json.JSONObject;

public class GuideImageBean extends SugarRecord implements Serializable {
    public String image_b, image_m, image_s, image_url;
    public int object_id;
    public int comic_id;
    public int click_type;

    public GuideImageBean parse(JSONObject jsonObject){
        if (jsonObject != null){
            image_b = jsonObject.optString("image_b");
            image_m = jsonObject.optString("image_m");
            image_s = jsonObject.optString("image_s");
            image_url = jsonObject.optString("image_url");
            click_type = jsonObject.optInt("click_type");
            JSONObject clickParam = jsonObject.optJSONObject("click_param");
            if(clickParam != null){
                object_id = clickParam.optInt("object_id");
                comic_id = clickParam.optInt("comic_id");
            }
        }
        return this;
    }
}
