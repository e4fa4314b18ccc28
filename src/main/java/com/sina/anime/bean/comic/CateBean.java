/*
 * Holds one comic category, read from a JSON object by parse, which returns this so calls can be
 * chained.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 漫画分类
 */
public class CateBean implements Serializable {
    public String cate_id;
    public String cate_cn_name;

    /**
     * Null input returns this with every field null.
     */
    public CateBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString gives an empty string, not null, for a missing key once the object exists.
            cate_id = jsonObject.optString("cate_id");
            cate_cn_name = jsonObject.optString("cate_cn_name");
        }
        return this;
    }
}
