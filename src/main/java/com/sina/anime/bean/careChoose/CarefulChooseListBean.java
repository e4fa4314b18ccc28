/*
 * Parses one page of recommended comics: reads the paging counters, indexes the author_list and
 * fav_author_list objects by key into maps, then builds one CareFulChooseItemBean per entry of the
 * data array. Each item's upload_aid selects its author record, and the user_id taken from that
 * author record selects its favorite record, so the favorite step depends on the author step
 * having run first. Items are appended to choosenList in array order, including ones that have no
 * upload_aid and so get no author data.
 */
package com.sina.anime.bean.careChoose;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class CarefulChooseListBean implements Parser<CarefulChooseListBean> {
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;
    /**
     * Created empty in the constructor so callers can read it even when parsing finds no data.
     */
    public List<CareFulChooseItemBean> choosenList;

    public CarefulChooseListBean() {
        choosenList = new ArrayList<>();
    }

    @Override
    public CarefulChooseListBean parse(Object jsonObject, Object... args) throws Exception {
        if (jsonObject != null && jsonObject instanceof JSONObject) {
            JSONObject contentObject = (JSONObject) jsonObject;
            page_num = contentObject.optInt("page_num");
            rows_num = contentObject.optInt("rows_num");
            rows_total = contentObject.optInt("rows_total");
            page_total = contentObject.optInt("page_total");


            JSONArray datalist = contentObject.optJSONArray("data");

            JSONObject authorList = contentObject.optJSONObject("author_list");
            JSONObject isFavList = contentObject.optJSONObject("fav_author_list");
            // Stays null when author_list is absent, which makes the loop below skip author
            // lookups entirely.
            Map<String, JSONObject> map_auther = null;
            if (authorList != null) {
                map_auther = new HashMap<>();
                Iterator<String> authorIterator = authorList.keys();
                while (authorIterator.hasNext()) {
                    String key = authorIterator.next();
                    map_auther.put(key, authorList.optJSONObject(key));
                }
            }
            Map<String, JSONObject> map_isfav = null;
            if (isFavList != null) {
                map_isfav = new HashMap<>();
                Iterator<String> isFavIterator = isFavList.keys();
                while (isFavIterator.hasNext()) {
                    String key = isFavIterator.next();
                    map_isfav.put(key, isFavList.optJSONObject(key));
                }
            }

            // optString yields an empty string when site_image is missing, so relative covers then
            // stay as they are.
            String coverUrl = contentObject.optString("site_image");
            CareFulChooseItemBean tempBean;
            if (datalist != null) {
                if (datalist.length() > 0) {
                    for (int i = 0; i < datalist.length(); i++) {
                        tempBean = new CareFulChooseItemBean();
                        tempBean.parseComic(datalist.optJSONObject(i), coverUrl);
                        if (tempBean != null && !TextUtils.isEmpty(tempBean.upload_aid)) {
                            if (map_auther != null) {
                                JSONObject authorObj = map_auther.get(tempBean.upload_aid);
                                tempBean.parseAuther(authorObj);
                            }
                            // user_id is only set by parseAuther, so without an author match there
                            // is no key for the favorite lookup.
                            if (map_isfav != null && !TextUtils.isEmpty(tempBean.user_id)) {
                                JSONObject isFavObj = map_isfav.get(tempBean.user_id);
                                tempBean.parseIsFav(isFavObj);
                            }
                        }
                        choosenList.add(tempBean);
                    }
                }
            }
        }
        return this;
    }
}
