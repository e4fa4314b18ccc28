/*
 * Reads the sort page's filter options from one JSON object. Category entries go into cateList
 * through FilterItemBean.parseCate. End-status and pay-status entries each become a separate inner
 * list, parsed with parseEnd and parsePay, that is appended to endAndPlayList. Each inner list is
 * added only when its array is non-empty. So endAndPlayList holds zero, one or two lists, with end
 * status always before pay status.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SortFilterBean implements Parser<SortFilterBean> {
    private static final String CATE_LIST = "cate_list";
    private static final String END_STATUS_LIST = "end_status_list";
    private static final String COMIC_PAY_STATUS_LIST = "comic_pay_status_list";

    public List<FilterItemBean> cateList = new ArrayList<>();

    /**
     * Index 0 holds the end-status list only when that array is present; if it is missing or
     * empty, the pay-status list moves to index 0.
     */
    public List<List<FilterItemBean>> endAndPlayList = new ArrayList<>();

    @Override
    public SortFilterBean parse(Object json, Object... params) throws Exception {
        // Anything other than a JSONObject leaves both lists empty.
        if (json != null && json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            JSONArray cateListData = jsonObject.optJSONArray(CATE_LIST);
            JSONArray endStatusListData = jsonObject.optJSONArray(END_STATUS_LIST);
            JSONArray comicPayStatusListData = jsonObject.optJSONArray(COMIC_PAY_STATUS_LIST);

            if (cateListData != null && cateListData.length() > 0) {
                for (int i = 0; i < cateListData.length(); i++) {
                    JSONObject dataObj = cateListData.optJSONObject(i);
                    // One FilterItemBean is added per array entry, so cateList has the same length
                    // as the array.
                    FilterItemBean itemBean = new FilterItemBean();
                    itemBean.parseCate(dataObj);
                    cateList.add(itemBean);
                }
            }

            if (endStatusListData != null && endStatusListData.length() > 0) {
                List<FilterItemBean> endStatusList = new ArrayList<>();
                for (int i = 0; i < endStatusListData.length(); i++) {
                    JSONObject dataObj = endStatusListData.optJSONObject(i);
                    FilterItemBean itemBean = new FilterItemBean();
                    itemBean.parseEnd(dataObj);
                    endStatusList.add(itemBean);
                }
                // The inner list is added as one element, so the consumer sees end statuses as a
                // single group.
                endAndPlayList.add(endStatusList);
            }

            if (comicPayStatusListData != null && comicPayStatusListData.length() > 0) {
                List<FilterItemBean> payStatusList = new ArrayList<>();
                for (int i = 0; i < comicPayStatusListData.length(); i++) {
                    JSONObject dataObj = comicPayStatusListData.optJSONObject(i);
                    FilterItemBean itemBean = new FilterItemBean();
                    itemBean.parsePay(dataObj);
                    payStatusList.add(itemBean);
                }
                // Appended after the end-status group, which fixes the order of the two groups.
                endAndPlayList.add(payStatusList);
            }
        }
        return this;
    }
}
