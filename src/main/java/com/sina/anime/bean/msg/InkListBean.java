/*
 * Parses one page of ink notices. It reads the paging fields and builds one InkMssageBean from
 * each object in data, passing the answer's site_image so each cover can get its base URL. Input
 * that is not a JSONObject returns this with zero paging and an empty list.
 */
package com.sina.anime.bean.msg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 通知墨汁列表，分页。
 */
public class InkListBean implements Parser<InkListBean> {
    public int page_num;
    public int page_total;
    public List<InkMssageBean> inkList = new ArrayList<>();

    @Override
    public InkListBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            page_num = json.optInt("page_num");
            page_total = json.optInt("page_total");
            // site_image is read once and shared by every notice on the page.
            String siteImage = json.optString("site_image");
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // data.
                    if (item != null) {
                        inkList.add(new InkMssageBean().parse(item, siteImage));
                    }
                }
            }
        }
        return this;
    }
}
