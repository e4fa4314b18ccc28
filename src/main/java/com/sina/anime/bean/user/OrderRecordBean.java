/*
 * Parses one page of order history into recordList, keeping the page counters from the response.
 * It first builds lookup maps from the comic_list and chapter_list objects, keyed by their JSON
 * keys. Each entry of the data array is then resolved against those maps by
 * OrderRecordItemBean.parse. Only entries that resolve and whose status is 2, 5 or 6 are kept.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class OrderRecordBean implements Parser<OrderRecordBean>{

    /**
     * Created once and only ever appended to by parse, so calling parse twice on the same instance
     * adds the second page after the first.
     */
    public List<OrderRecordItemBean> recordList = new ArrayList<>();

    public int pageNum;
    public int rowsNum;
    public int rowsTotal;
    public int pageTotal;
    @Override
    public OrderRecordBean parse(Object object, Object... others) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            pageNum = data.optInt("page_num");
            rowsNum = data.optInt("rows_num");
            rowsTotal = data.optInt("rows_total");
            pageTotal = data.optInt("page_total");

            JSONArray dataArray = data.optJSONArray("data") ;
            JSONObject comicListObject = data.optJSONObject("comic_list");
            JSONObject chapterListObject = data.optJSONObject("chapter_list");
            String siteImage = data.optString("site_image");
            // Both maps stay null when their key is absent from the response;
            // OrderRecordItemBean.parse then returns null for every record that needs that map, so
            // those records are dropped.
            HashMap<String, OrderRecordComicBean> comicListData = null;
            HashMap<String, OrderRecordChapterBean> chapterListData = null;
            if (comicListObject != null) {
                comicListData = new HashMap<>(16);
                Iterator<String> it = comicListObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // siteImage is passed along so each comic's hcover gets the image base
                    // prepended.
                    comicListData.put(key, new OrderRecordComicBean().parseComicJson(comicListObject.optJSONObject(key),siteImage));
                }
            }

            if (chapterListObject != null) {
                chapterListData = new HashMap<>(16);
                Iterator<String> it = chapterListObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    chapterListData.put(key, new OrderRecordChapterBean().parse(chapterListObject.optJSONObject(key)));
                }
            }

            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    OrderRecordItemBean item = new OrderRecordItemBean().parse(dataArray.opt(i), comicListData, chapterListData);
                    if (item != null) {
                        // status is the comic's status, copied in by OrderRecordItemBean; a record
                        // parsed from non-object input keeps status 0 and is filtered out here.
                        if (item.status == 2 || item.status == 5 || item.status == 6) {
                            recordList.add(item);
                        }
                    }
                }
            }
        }
        return this;
    }
}
