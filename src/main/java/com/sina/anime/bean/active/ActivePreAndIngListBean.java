/*
 * Parser that merges the underway and not-yet-started activity arrays of a response into
 * activeList. It tags each ActiveBean with its state and passes the shared site_image base to
 * every entry.
 */
package com.sina.anime.bean.active;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ActivePreAndIngListBean implements Parser {
    public List<ActiveBean> activeList = new ArrayList<>();

    @Override
    public Object parse(Object rawObject, Object... args) throws Exception {
        if(rawObject != null && rawObject instanceof JSONObject){
            JSONObject json = (JSONObject) rawObject;
            String siteImage = json.optString("site_image");
            // Underway entries are added before not-yet-started ones, which fixes the list order:
            // two underway and one upcoming give states 0, 0, 1.
            parseList(siteImage,json.optJSONArray("underway_activity_list"),0);
            parseList(siteImage,json.optJSONArray("notbegin_activity_list"),1);
        }
        return this;
    }

    private void parseList(String site_image,JSONArray array,int state){
        // A missing or empty array adds nothing. A non-object element still adds a bean with null
        // text fields plus its state.
        if (array!=null && array.length()>0){
            for (int i=0;i<array.length();i++){
                JSONObject obj = array.optJSONObject(i);
                ActiveBean bean = new ActiveBean().parse(obj,site_image);
                if (state == 0){
                    bean.state = 0; //正在进行中
                }else {
                    bean.state = 1; //即将开始
                }
                activeList.add(bean);
            }
        }
    }
}
