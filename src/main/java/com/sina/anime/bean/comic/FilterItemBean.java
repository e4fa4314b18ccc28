/*
 * One option in a filter: the option's id and name, the request key tag, tagName, and the two
 * tongji keys. Each parse method fills them for one filter kind: category, pay status or end
 * status. tongjiIdKey is always set equal to tag, and isSelect is never touched by parsing.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;

import org.json.JSONObject;

public class FilterItemBean implements Serializable {

    public String id;
    public String name;

    public boolean isSelect;

    public String tag;//请求key
    public String tagName;

    public String tongjiIdKey;
    public String tongjiNameKey;

    /**
     * Example: {"cate_id":"3","cate_cn_name":"X"} gives id "3" and name "X". Here tagName and
     * tongjiNameKey differ, while the pay and end parsers set them to the same string. A null
     * object leaves every field unchanged.
     */
    public void parseCate(JSONObject cateObject) {
        if (cateObject != null) {
            this.tag = "cate_id";
            this.tagName = "cate_id_name";
            this.id = cateObject.optString("cate_id");
            this.name = cateObject.optString("cate_cn_name");

            this.tongjiIdKey = tag;
            this.tongjiNameKey = "cate_cn_name";
        }
    }

    public void parsePay(JSONObject payObject) {
        if (payObject != null) {
            this.tag = "comic_pay_status";
            this.tagName = "comic_pay_status_name";
            this.id = payObject.optString("comic_pay_status");
            this.name = payObject.optString("comic_pay_status_name");

            this.tongjiIdKey = tag;
            this.tongjiNameKey = "comic_pay_status_name";
        }
    }

    public void parseEnd(JSONObject endObject) {
        if (endObject != null) {
            this.tag = "end_status";
            this.tagName = "end_status_name";
            this.id = endObject.optString("end_status");
            this.name = endObject.optString("end_status_name");

            this.tongjiIdKey = tag;
            this.tongjiNameKey = "end_status_name";
        }
    }
}
