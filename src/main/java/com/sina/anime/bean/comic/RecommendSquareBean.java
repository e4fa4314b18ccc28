/*
 * Holds one section of the recommend page: its location identifiers, a type constant and the
 * comics parsed from a JSON array. parse caps grid sections at 3 or 4 entries and parses each
 * entry as a PAGE_INDEX RecommendComicBean. getImageList then reads back each comic's imageExtUrl
 * in order.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendSquareBean {
    public static final int TYPE_BANNER = 1;//banner
    public static final int TYPE_FINE_RECOMMEND = 2;//精品推荐
    public static final int TYPE_GRID_THREE = 3;
    public static final int TYPE_GRID_FORU = 4;
//location_cn 漫画分区名称
//location_id 分区id
//location_en 分区的简称

    public String location_cn;
    public String location_en;
    public String location_id;

    public List<RecommendComicBean> comicList = new ArrayList<>();
    public int squareType;

    public RecommendSquareBean parse(int type, String location_id, String location_cn,
                                     String location_en, Object json) {
        this.squareType = type;
        this.location_id = location_id;
        this.location_cn = location_cn;
        this.location_en = location_en;

        // The fields are assigned first, so a null or non-array json still gives a section with
        // its type and names but an empty comicList.
        if (json == null) return this;
        if (json instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) json;
            int length = jsonArray.length();
            if (length > 0) {
                // Banner and fine-recommend sections keep every entry. For example, a 7-item array
                // yields 3 comics for TYPE_GRID_THREE, 4 for TYPE_GRID_FORU and 7 otherwise.
                if (squareType == TYPE_GRID_THREE) {
                    length = Math.min(length, 3);
                } else if (squareType == TYPE_GRID_FORU) {
                    length = Math.min(length, 4);
                }
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    RecommendComicBean recommendComicBean = new RecommendComicBean().parse
                            (RecommendComicBean.PAGE_INDEX, jsonObject, "", this.squareType);
                    comicList.add(recommendComicBean);
                }
            }
        }
        return this;
    }

    /**
     * Returns null rather than an empty list when there are no comics, so callers must check for
     * null.
     */
    public List<String> getImageList() {
        if (comicList != null && comicList.size() > 0) {
            List<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < comicList.size(); i++) {

                imageUrls.add(comicList.get(i).imageExtUrl);

            }
            return imageUrls;
        }
        return null;
    }

}
