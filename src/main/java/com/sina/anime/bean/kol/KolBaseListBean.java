/*
 * Parses a paged feed of author posts into popularList. Seven root side objects are first copied
 * into maps keyed by id: comics, oauth, followed authors, users, content, likes and images. Each
 * "data" entry then becomes a KolWeiBoMsgBean, enriched by lookups on its news id, user id and
 * comic id in a fixed order. A post is kept only when it has non-blank text or at least one image.
 * isAttention is set by the KolAttentionListBean and KolPopularListBean subclasses before they
 * call this. It decides whether authors count as followed unconditionally or only through the
 * followed-author map.
 */
package com.sina.anime.bean.kol;

import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class KolBaseListBean implements Parser<KolBaseListBean> {
    /**
     * Appended to on every parse call and never cleared here.
     */
    public ArrayList<KolWeiBoMsgBean> popularList = new ArrayList<>();

    public int rows_num;
    public int page_num;
    public int page_total;
    public int rows_total;

    /**
     * When true, every kept post that has an author is marked as followed, and the followed-author
     * map is ignored.
     */
    public boolean isAttention = false;

    @Override
    public KolBaseListBean parse(Object object, Object... extra) throws Exception {
        if (object == null || !(object instanceof JSONObject)) return this;
        JSONObject rootJson = (JSONObject) object;

        JSONArray dataJson = rootJson.optJSONArray("data");
        JSONObject comicJson = rootJson.optJSONObject("comic_list");
        JSONObject oauthJson = rootJson.optJSONObject("user_oauth_list");
        JSONObject favAuthorJson = rootJson.optJSONObject("fav_author_list");
        JSONObject userJson = rootJson.optJSONObject("user_list");
        JSONObject contentJson = rootJson.optJSONObject("content_list");
        JSONObject zanJson = rootJson.optJSONObject("zan_list");
        JSONObject imageJson = rootJson.optJSONObject("image_list");

        // Base prefix passed to the avatar, cover and image parsing.
        String siteImage = rootJson.optString("site_image");
        rows_num = rootJson.optInt("rows_num");
        page_num = rootJson.optInt("page_num");
        page_total = rootJson.optInt("page_total");
        rows_total = rootJson.optInt("rows_total");

        // Each map below copies one side object key by key; a key whose value has the wrong JSON
        // type maps to null. A single iterator variable is reused for all of them.
        Map<String, JSONObject> comicMap = null;
        Iterator<String> iterator = null;
        if (comicJson != null) {
            comicMap = new HashMap<>();
            iterator = comicJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                comicMap.put(key, comicJson.optJSONObject(key));
            }
        }

        Map<String, JSONObject> favAuthorMap = null;
        if (favAuthorJson != null) {
            favAuthorMap = new HashMap<>();
            iterator = favAuthorJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                favAuthorMap.put(key, favAuthorJson.optJSONObject(key));
            }
        }


        Map<String, JSONObject> oauthMap = null;
        if (oauthJson != null) {
            oauthMap = new HashMap<>();
            iterator = oauthJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                oauthMap.put(key, oauthJson.optJSONObject(key));
            }
        }

        Map<String, JSONObject> userMap = null;
        if (userJson != null) {
            userMap = new HashMap<>();
            iterator = userJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                userMap.put(key, userJson.optJSONObject(key));
            }
        }

        Map<String, JSONObject> contentMap = null;
        if (contentJson != null) {
            contentMap = new HashMap<>();
            iterator = contentJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                contentMap.put(key, contentJson.optJSONObject(key));
            }
        }

        Map<String, JSONObject> zanMap = null;
        if (zanJson != null) {
            zanMap = new HashMap<>();
            iterator = zanJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                zanMap.put(key, zanJson.optJSONObject(key));
            }
        }

        /**
         * 解析图片
         * */
        Map<String, JSONArray> imgMap = null;
        if (imageJson != null) {
            imgMap = new HashMap<>();
            iterator = imageJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                imgMap.put(key, imageJson.optJSONArray(key));
            }
        }
        /**
         * 解析基础数据
         * */
        if (dataJson == null || dataJson.length() <= 0) return this;

        for (int i = 0; i < dataJson.length(); i++) {
            JSONObject itemJson = dataJson.optJSONObject(i);
            KolWeiBoMsgBean weiBoMsgBean = new KolWeiBoMsgBean();
            // Besides the ids and counts, this creates userBean when the row's user_id is
            // non-blank and not "0".
            weiBoMsgBean.parseBaseData(itemJson);
            // optString gives "" for a missing news_id, so such entries are dropped before any
            // lookup.
            if (weiBoMsgBean.news_id.isEmpty()) continue;

            // The empty branch means a post without an author skips the lookup. parseUserBean sets
            // userBean to null when the map has no entry for the id, so the check below also sees
            // no author.
            if (weiBoMsgBean.userBean == null || weiBoMsgBean.userBean.user_id == null) {

            }else {
                if (userMap != null) {
                    weiBoMsgBean.parseUserBean(userMap.get(weiBoMsgBean.userBean.user_id),siteImage);
                }
            }

            // This must come after the user step, because parseUserOauthBean dereferences
            // userBean, which that step may have set to null.
            if (weiBoMsgBean.userBean == null || weiBoMsgBean.userBean.user_id == null) {

            }else {
                if (oauthMap != null) {
                    // A missing oauth entry passes null, which parseUserVerified ignores.
                    weiBoMsgBean.parseUserOauthBean(oauthMap.get(weiBoMsgBean.userBean.user_id));
                }
            }

            if (contentMap != null) {
                // parseContent creates comicBean from a non-blank comic_id, so it must run before
                // the comic step.
                weiBoMsgBean.parseContent(contentMap.get(weiBoMsgBean.news_id));
            }

            // parseComicBean also clears comicBean when the map has no entry for the id, so a post
            // keeps a comic only when its data was found.
            if (weiBoMsgBean.comicBean != null && weiBoMsgBean.comicBean.comic_id != null && comicMap != null) {
                weiBoMsgBean.parseComicBean(comicMap.get(weiBoMsgBean.comicBean.comic_id),siteImage);
            } else {
                weiBoMsgBean.comicBean = null;
            }

            if (zanMap != null) {
                // Any object under the news id marks the post liked; no entry leaves it false.
                weiBoMsgBean.parseIsZaned(zanMap.get(weiBoMsgBean.news_id));
            }

            if (this.isAttention) {
                weiBoMsgBean.parseIsFaved(null, true);
            } else {
                if (favAuthorMap != null && weiBoMsgBean.userBean != null && weiBoMsgBean.userBean.user_id != null) {
                    // A null lookup leaves isFaved false, because attention mode is off on this
                    // path.
                    weiBoMsgBean.parseIsFaved(favAuthorMap.get(weiBoMsgBean.userBean.user_id), false);

                }
            }

            if (imgMap != null) {
                // A missing image array passes null, which adds nothing.
                weiBoMsgBean.parseImageList(imgMap.get(weiBoMsgBean.news_id),siteImage);
            }

            // For example, a post with empty text and two images is kept, while a post with blank
            // text and no images is dropped; blankness is judged by UrlTextUtils.isBlankValue.
            if (!UrlTextUtils.isBlankValue(weiBoMsgBean.news_content) || (weiBoMsgBean.imageList != null && weiBoMsgBean.imageList.size() > 0)) {
                popularList.add(weiBoMsgBean);
            }
        }

        return this;
    }
}
