/*
 * Turns the push switch answer, handed to parse as a JSON array rather than an object, into one
 * PushSwitchBean per object entry, in array order.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 推送开关列表；data is the array of {switch_type, switch_status}.
 */
public class PushConfigBean implements Parser<PushConfigBean> {
    public List<PushSwitchBean> switchList = new ArrayList<>();

    @Override
    public PushConfigBean parse(Object object, Object... args) throws Exception {
        // Any other input, a JSONObject included, leaves switchList empty.
        if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped.
                if (item != null) {
                    switchList.add(new PushSwitchBean().parse(item));
                }
            }
        }
        return this;
    }
}
