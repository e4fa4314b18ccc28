/*
 * Builds the recommend page from one JSON object in two passes. First, each location_list entry
 * becomes a RecommendSquareNavBean tagged with its index. Then each nav bean looks up the
 * top-level array named by its location_en and parses it into a RecommendSquareBean, whose type
 * comes from the nav bean's position. Nav beans whose array is missing or yields no comics are
 * removed. This keeps squareNavList and squareList paired index by index. isShowQgirl is set from
 * today_checkin_status.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class RecommendListBean implements Parser<RecommendListBean> {

    public List<RecommendSquareNavBean> squareNavList = new ArrayList<>();
    public List<RecommendSquareBean> squareList = new ArrayList<>();
    public boolean isShowQgirl = false;

    @Override
    public RecommendListBean parse(Object json, Object... params) throws Exception {
        if (json == null) return this;
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            String site_image = jsonObject.optString("site_image");
            // True only when today_checkin_status equals 2; a missing key reads as 0 and gives
            // false.
            isShowQgirl = (jsonObject.optInt("today_checkin_status") == 2);
            JSONArray locationArray = jsonObject.optJSONArray("location_list");
            if (locationArray != null && locationArray.length() > 0) {
                for (int i = 0; i < locationArray.length(); i++) {
                    RecommendSquareNavBean recommendSquareNavBean = new RecommendSquareNavBean();
                    // The loop index becomes the nav bean's sort, so the first entry counts as
                    // isBanner and the second as isHrecyclerview, whatever their location data
                    // says.
                    recommendSquareNavBean.parse(locationArray.optJSONObject(i), site_image, i);
                    squareNavList.add(recommendSquareNavBean);
                }
            }


            if (squareNavList != null && squareNavList.size() > 0) {
                int floorCount = 0;
                // An explicit Iterator lets entries be removed during the walk; removing through
                // the list itself would throw ConcurrentModificationException.
                Iterator<RecommendSquareNavBean> iterator = squareNavList.iterator();
                while (iterator.hasNext()) {
                    RecommendSquareNavBean navBean = iterator.next();
                    // location_en names a sibling array in the same JSON object that holds this
                    // section's comics.
                    JSONArray squareArray = jsonObject.optJSONArray(navBean.location_en);
                    if (squareArray == null) {
                        iterator.remove();
                        continue;
                    }

                    RecommendSquareBean squareBean = new RecommendSquareBean();

                    // The banner and the horizontal row keep every entry of their array and never
                    // advance floorCount.
                    if (navBean.isBanner()) {
                        squareBean.parse(RecommendSquareBean.TYPE_BANNER, navBean.location_id, navBean.location_cn,
                                navBean.location_en, squareArray);
                        if (squareBean.comicList == null || squareBean.comicList.size() == 0) {
                            iterator.remove();
                            continue;
                        }
                        squareList.add(squareBean);
                        continue;
                    }
                    if (navBean.isHrecyclerview()) {
                        squareBean.parse(RecommendSquareBean.TYPE_FINE_RECOMMEND, navBean.location_id, navBean.location_cn,
                                navBean.location_en, squareArray);
                        if (squareBean.comicList == null || squareBean.comicList.size() == 0) {
                            iterator.remove();
                            continue;
                        }
                        squareList.add(squareBean);
                        continue;
                    }
                    // Grid floors alternate by floorCount, not by list position: the first kept
                    // grid is TYPE_GRID_FORU (up to 4 items), the next TYPE_GRID_THREE (up to 3),
                    // and so on. For example, with nav beans at sort 2, 3 and 4 where sort 3 has
                    // no array, sort 2 gets FORU and sort 4 gets THREE.
                    squareBean.parse(floorCount % 2 == 0 ? RecommendSquareBean.TYPE_GRID_FORU : RecommendSquareBean.TYPE_GRID_THREE, navBean.location_id, navBean.location_cn,
                            navBean.location_en, squareArray);
                    if (squareBean.comicList == null || squareBean.comicList.size() == 0) {
                        iterator.remove();
                        continue;
                    }

                    // Incremented only after a grid is kept, so dropped floors don't shift the
                    // alternation.
                    floorCount++;

                    squareList.add(squareBean);

                }
            }
        }
        return this;
    }
}
