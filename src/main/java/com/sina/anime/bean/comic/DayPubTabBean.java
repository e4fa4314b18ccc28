/*
 * Holds one tab of the update schedule. parse records the tab's position and reads its day and
 * label from JSON.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 更新表的一个标签(tab_list 的一项)。index is the position in tab_list.
 */
public class DayPubTabBean implements Serializable {
    public int index;
    public int pub_day;
    public String pub_name;

    public DayPubTabBean parse(int index, JSONObject jsonObject) {
        // The index is set even when jsonObject is null, so a tab always keeps its position in
        // tab_list.
        this.index = index;
        if (jsonObject != null) {
            pub_day = jsonObject.optInt("pub_day");
            pub_name = jsonObject.optString("pub_name");
        }
        return this;
    }
}
