/*
 * Collects the "ending_works_list" array of a JSON object into endComicChapterItemList, one item
 * per array position. Callers read the list from this instance, since parse itself returns null.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class EndComicChapterBean implements Parser {
    public String cover;
    public String title;
    public List<EndComicChapterItemBean> endComicChapterItemList = new ArrayList<>();

    @Override
    public Object parse(Object result, Object... parameter) throws Exception {
        // Input that is not a JSONObject leaves the list unchanged.
        if (result != null && result instanceof JSONObject) {
            JSONObject endComicChapterObject = (JSONObject) result;
            JSONArray endComicListArray = endComicChapterObject.optJSONArray("ending_works_list");
            if (endComicListArray != null) {
                for (int i = 0; i < endComicListArray.length(); i++) {
                    endComicChapterItemList.add(new EndComicChapterItemBean().parse(endComicListArray.optJSONObject(i)));
                }
            }
        }
        return null;
    }
}
