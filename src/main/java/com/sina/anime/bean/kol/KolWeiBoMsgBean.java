/*
 * One author post with its author, linked comic, counts, like and follow state, and images. In a
 * feed, KolBaseListBean calls the part parsers one at a time with map lookups; parse does the same
 * for a single-post response whose sections end in "_row". Order matters here. parseBaseData and
 * parseContent create userBean and comicBean from ids. parseUserBean and parseComicBean then fill
 * them, or set them to null when their data is missing, so later steps must check for null.
 */
package com.sina.anime.bean.kol;

import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class KolWeiBoMsgBean implements Serializable, Parser<KolWeiBoMsgBean> {
    public String news_id;
    public long update_time;
    public long create_time;
    public String news_content;
    public KolAuthorBean userBean;
    public ComicBean comicBean;
    public int news_zan_num;
    public int news_comment_num;
    /**
     * Only parseIsZaned changes this, and it only ever sets true.
     */
    public boolean isZaned=false;
    /**
     * parseImageList appends to this list and never clears it.
     */
    public ArrayList<ImageBean> imageList = new ArrayList<>();
    public boolean isRequest=false;

    public KolWeiBoMsgBean() {

    }

    @Override
    public KolWeiBoMsgBean parse(Object object, Object... extra) throws Exception {
        // Null or non-JSONObject input returns this with defaults.
        if (object == null || !(object instanceof JSONObject)) return this;
        JSONObject rootJson = (JSONObject) object;
        String site_image = rootJson.optString("site_image");

        //--------------------------------------------------------------------------------------------------------
        //基础数据
        JSONObject dataJsonObject = rootJson.optJSONObject("data");
        // Without "data" nothing else is parsed and news_id stays null.
        if (dataJsonObject == null) return this;
        this.parseBaseData(dataJsonObject);
        int news_status = dataJsonObject.optInt("news_status");

        //--------------------------------------------------------------------------------------------------------
        //内容数据
        JSONObject contentJsonObject = rootJson.optJSONObject("content_row");
        // Must run before the comic step, because a non-blank comic_id here is what creates
        // comicBean.
        this.parseContent(contentJsonObject);

        //--------------------------------------------------------------------------------------------------------
        //漫画数据
        JSONObject comicJsonObject = rootJson.optJSONObject("comic_row");
        // Leaves comicBean null when "comic_row" is missing or the content had no comic id.
        this.parseComicBean(comicJsonObject,site_image);

        //--------------------------------------------------------------------------------------------------------
        //用户数据
        JSONObject userJsonObject = rootJson.optJSONObject("user_row");
        // Sets userBean to null when "user_row" is missing, which is why the oauth block checks
        // for null.
        this.parseUserBean(userJsonObject,site_image);

        JSONObject oauthJson = rootJson.optJSONObject("user_oauth_row");
        if (userBean != null && oauthJson != null) {
            userBean.verified = oauthJson.optInt("wb_verified");
            // Reads "wb_verified_type", whereas parseUserVerified reads "verified_type".
            userBean.verified_type = oauthJson.optInt("wb_verified_type");
        }

        //--------------------------------------------------------------------------------------------------------
        //是否被赞
        JSONObject zanJsonObject = rootJson.optJSONObject("zan_row");
        this.parseIsZaned(zanJsonObject);

        //--------------------------------------------------------------------------------------------------------
        //是否被关注
        JSONObject favAuthorRow = rootJson.optJSONObject("fav_author_list");
        if (favAuthorRow != null && userBean != null) {
            // The followed-author object is keyed by the user id that parseBaseData took from the
            // data row.
            this.parseIsFaved(favAuthorRow.optJSONObject(userBean.user_id), false);
        }

        //--------------------------------------------------------------------------------------------------------
        //图片列表
        JSONArray jsonArray = rootJson.optJSONArray("image_list");
        this.parseImageList(jsonArray,site_image);

        return this;
    }

    /**
     * For example, a user_id of "0" or a blank one leaves userBean as it was, so no author is
     * attached.
     */
    public KolWeiBoMsgBean parseBaseData(JSONObject dataJsonObject) {
        if (dataJsonObject != null) {
            news_id = dataJsonObject.optString("news_id");
            update_time = dataJsonObject.optLong("update_time");
            create_time = dataJsonObject.optLong("create_time");
            news_zan_num = dataJsonObject.optInt("news_zan_num");
            news_comment_num = dataJsonObject.optInt("news_comment_num");

            String user_id = dataJsonObject.optString("user_id");
            if (!UrlTextUtils.isBlankValue(user_id) && !"0".equals(user_id)) {
                userBean = new KolAuthorBean();
                userBean.user_id = dataJsonObject.optString("user_id");
            }
        }
        return this;
    }

    /**
     * Either fills the existing userBean or discards it: if the JSON or userBean is missing, the
     * post ends with no author.
     */
    public KolWeiBoMsgBean parseUserBean(JSONObject userJsonObject,String siteImage) {
        if (userJsonObject != null && userBean != null) {
            userBean.parseUser(userJsonObject,siteImage);
        } else {
            userBean = null;
        }
        return this;
    }

    public KolWeiBoMsgBean parseUserOauthBean(JSONObject oauthJson) {
        // userBean must be non-null before this is called; KolBaseListBean checks that, and a null
        // throws NullPointerException.
        userBean.parseUserVerified(oauthJson);
        return this;
    }

    public KolWeiBoMsgBean parseContent(JSONObject contentJsonObject) {
        if (contentJsonObject != null) {
            // Becomes "" when the key is missing.
            news_content = contentJsonObject.optString("news_content");
            String comic_id = contentJsonObject.optString("comic_id");
            // A blank comic id or "0" creates no comicBean, and any earlier one is left in place.
            if (!UrlTextUtils.isBlankValue(comic_id) && !"0".equals(comic_id)) {
                comicBean = new ComicBean();
                comicBean.comic_id = contentJsonObject.optString("comic_id");
            }
        }
        return this;
    }

    public KolWeiBoMsgBean parseComicBean(JSONObject comicJsonObject,String siteImage) {
        if (comicJsonObject != null && comicBean != null) {
            comicBean.comic_name = comicJsonObject.optString("comic_name");
            // The cover first passes through ImageUrlUtils.replaceThumbSuffix with "_b", then
            // through prependBaseUrl; hcover gets only the base prefix.
            comicBean.cover = ImageUrlUtils.replaceThumbSuffix(comicJsonObject.optString("comic_cover", ""), "_b");
            comicBean.cover = ImageUrlUtils.prependBaseUrl(comicBean.cover,siteImage);
            comicBean.hcover = ImageUrlUtils.prependBaseUrl(comicJsonObject.optString("comic_hcover"),siteImage);
        } else {
            comicBean = null;
        }
        return this;
    }

    public KolWeiBoMsgBean parseIsZaned(JSONObject zanJsonObject) {
        // Never resets to false, so a null argument keeps the earlier value.
        if (zanJsonObject != null) {//被点赞了
            isZaned = true;
        }
        return this;
    }

    /**
     * 是否被关注
     */
    public KolWeiBoMsgBean parseIsFaved(JSONObject favAuthorRow, boolean isAttention) {
        // Marks the author followed when the lookup found an entry, or in attention mode even
        // without one; it never clears isFaved, and a post with no author is left unchanged.
        if (userBean != null) {
            if (favAuthorRow != null) {
                userBean.isFaved = true;
            } else if (favAuthorRow == null && isAttention) {
                userBean.isFaved = true;
            }
        }
        return this;
    }

    /**
     * @param jsonArray 图片列表数组
     */
    public KolWeiBoMsgBean parseImageList(JSONArray jsonArray,String siteImage) {
        // A null or empty array adds nothing; otherwise each element becomes an ImageBean through
        // parseWeiboImage with the site prefix, appended after any existing images.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject imageJson = jsonArray.optJSONObject(i);
                imageList.add(new ImageBean().parseWeiboImage(imageJson,siteImage));
            }
        }
        return this;
    }
}
