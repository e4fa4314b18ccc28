/*
 * Parser that turns the activity_gif array of a JSON response into ActiveJumpBean entries
 * collected in jumpBeans.
 */
package com.sina.anime.bean.active;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ActiveJumpListBean implements Parser {
    public List<ActiveJumpBean> jumpBeans = new ArrayList<>();

    @Override
    public Object parse(Object rawObject, Object... args) throws Exception {
        // Input that is not a JSONObject, or that lacks activity_gif, leaves jumpBeans unchanged.
        // Results are read from jumpBeans, not from the returned value.
        if(rawObject != null && rawObject instanceof JSONObject) {
            JSONObject json = (JSONObject) rawObject;
            JSONArray activityGifJA = json.optJSONArray("activity_gif");
            if(activityGifJA != null){
                for(int i = 0 ; i < activityGifJA.length(); i++){
                    ActiveJumpBean bean = new ActiveJumpBean();
                    // A non-object element still adds a bean with default fields.
                    bean.parse(activityGifJA.optJSONObject(i));
                    jumpBeans.add(bean);
                }
            }
        }
        return null;
    }

}
