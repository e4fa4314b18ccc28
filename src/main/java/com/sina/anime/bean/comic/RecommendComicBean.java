/*
 * Holds one comic tile and fills it from a JSON object whose layout depends on the pageType
 * string. Index, index-more, final-chapter and hot-sale entries keep most comic data inside a
 * nested "extra" object, while rank entries carry it flat at the top level. Any other pageType
 * leaves every parsed field at its default. Cover values are combined with the supplied site image
 * through ImageUrlUtils, and parse returns this so a caller can construct and parse in one
 * expression.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class RecommendComicBean {

    public static final String PAGE_INDEX = "首页漫画";
    public static final String PAGE_INDEX_MORE = "首页漫画查看更多";
    public static final String FINAL_CHAPTER = "末章推荐";

    public int click_type;
    public String object_id;
    public String imageExtUrl;
    public String link_url;
    public String title;
    public String cover;
    public String comicId;
    public String comicName;
    public String read_num;
    public int share_num;
    public String sina_nickname;
    public String sina_user_id;
    public int chapter_num;
    public String pageType;
    public String watching_focus;
    public String chapterId;
    public String hcover;//大图封面
    /**
     * Stored as given: RecommendSquareBean passes its squareType (1 to 4) and RankListBean passes
     * -1.
     */
    public int pencentSquareType;

    /**
     * pageType and pencentSquareType are stored before the type check, so a json that is not a
     * JSONObject still yields a tagged bean with no data. pageType must not be null, because
     * switching on a null String throws NullPointerException.
     */
    public RecommendComicBean parse(String pageType, Object json, String site_image, int pencentSquareType) {
        this.pencentSquareType = pencentSquareType;
        this.pageType = pageType;
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            switch (pageType) {
                case PAGE_INDEX:
                case PAGE_INDEX_MORE:
                case FINAL_CHAPTER:
                case RankListBean.PAGE_RANK_ORDER: {
                    click_type = jsonObject.optInt("click_type");
                    object_id = jsonObject.optString("object_id");
                    // imageExtUrl comes from the top level rather than from extra, so it is set
                    // even when extra is absent.
                    imageExtUrl = jsonObject.optString("image_ext_url");
                    imageExtUrl = ImageUrlUtils.prependBaseUrl(imageExtUrl, site_image);
                    link_url = jsonObject.optString("link_url");
                    title = jsonObject.optString("title");
                    // When extra is missing, cover, hcover, comicId, comicName and the other
                    // extra-only fields are left unset.
                    JSONObject extra = jsonObject.optJSONObject("extra");
                    if (extra != null) {

                        cover = extra.optString("cover");
                        cover = ImageUrlUtils.prependBaseUrl(cover, site_image);
                        // Only cover gets the "_b" suffix step; hcover below only gets the base
                        // step.
                        cover = ImageUrlUtils.replaceThumbSuffix(cover, "_b");
                        hcover = extra.optString("hcover");
                        hcover = ImageUrlUtils.prependBaseUrl(hcover, site_image);
                        comicId = extra.optString("comic_id");
                        comicName = extra.optString("name");
                        sina_nickname = extra.optString("sina_nickname");
                        chapter_num = extra.optInt("chapter_num");
                        watching_focus = extra.optString("watching_focus");
                        chapterId = extra.optString("chapter_id");
                    }
                    break;
                }
                // Rank entries are flat. click_type, link_url, title and imageExtUrl are not read
                // here, but read_num, share_num and sina_user_id are, and the other layout never
                // sets those three.
                case RankListBean.PAGE_RANK: {
                    comicId = jsonObject.optString("comic_id");
                    cover = jsonObject.optString("cover");
                    cover = ImageUrlUtils.prependBaseUrl(cover, site_image);
                    cover = ImageUrlUtils.replaceThumbSuffix(cover, "_b");
                    hcover = jsonObject.optString("hcover");
                    hcover = ImageUrlUtils.prependBaseUrl(hcover, site_image);
                    watching_focus = jsonObject.optString("watching_focus");
                    comicName = jsonObject.optString("name");
                    read_num = jsonObject.optString("read_num");
                    share_num = jsonObject.optInt("share_num");
                    sina_nickname = jsonObject.optString("sina_nickname");
                    sina_user_id = jsonObject.optString("sina_user_id");
                    break;
                }
                // A pageType that matches none of the constants exactly falls through here with
                // nothing parsed.
                default:
                    break;
            }
        }
        return this;
    }
}
