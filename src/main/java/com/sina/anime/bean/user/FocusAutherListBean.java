/*
 * Parses one page of the followed-authors list. Paging counts and site_image are read from the top
 * level. Each data row gives a follow_uid that is looked up in user_list, and the row with its
 * user object becomes a FocusAuthorBean appended to autherList in order.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FocusAutherListBean implements Parser {
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;

    public List<FocusAuthorBean> autherList = new ArrayList<>();

    public FocusAutherListBean() {
    }

    @Override
    public Object parse(Object object, Object... extras) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            /**************************获取关注作者的列表**********************/
            page_num = jsonObject.optInt("page_num");
            rows_num = jsonObject.optInt("rows_num");
            rows_total = jsonObject.optInt("rows_total");
            page_total = jsonObject.optInt("page_total");
            String site_image = jsonObject.optString("site_image");
            /**************************get data array**********************/
            JSONArray dates = jsonObject.optJSONArray("data");
            /**************************get users info  array**********************/
            JSONObject userlist = jsonObject.optJSONObject("user_list");
            if (dates != null && dates.length() > 0) {
                for (int i = 0; i < dates.length(); i++) {
                    // getJSONObject and getString throw a JSONException when an entry is not an
                    // object or lacks follow_uid. The exception ends the whole parse; the row is
                    // not just skipped.
                    JSONObject dateObj = dates.getJSONObject(i);
                    String authorId = dateObj.getString("follow_uid");
                    JSONObject tmpUserObj;
                    // An id missing from user_list yields a null user, and the author is still
                    // listed with only its follow fields.
                    if (authorId != null)
                        tmpUserObj = userlist.optJSONObject(authorId);
                    else
                        tmpUserObj = null;
                    FocusAuthorBean tmpAuthBean = new FocusAuthorBean().parse(dateObj, tmpUserObj, site_image);
                    autherList.add(tmpAuthBean);
                }
            }
        }
        return this;
    }
}
