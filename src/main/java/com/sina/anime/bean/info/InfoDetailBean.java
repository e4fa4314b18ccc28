/*
 * Parses a single news-detail response into flat fields. "data" gives the id, title, times and
 * status; "content_row" gives the text, images and Weibo author; "num_row" gives the counts. The
 * mere presence of a "zan" object marks the news as liked. InfoItemBean.parseDetail later copies
 * these fields into a list item and splits images using siteImage as the prefix.
 */
package com.sina.anime.bean.info;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class InfoDetailBean implements Parser<InfoDetailBean> {
    /**
     * Set only from whether the response contains a "zan" object; it is read and written through
     * isZan and setZan.
     */
    private boolean isZan;
    public int newsZanNum;//资讯的点赞数
    /**
     * Read with optString, so it holds text and is "" when the key is absent; InfoItemBean copies
     * it into comment_num.
     */
    public String newsCommentNum;//资讯的评论数
    public String news_id;
    public String content;//资讯文本内容
    /**
     * Raw "|"-separated paths without the base prefix; InfoItemBean.parseDetail splits them and
     * prepends siteImage.
     */
    public String images;//资讯图片
    public String weibo_user_id;//微博用户id
    public String weibo_user_name;//微博用户名称
    public String weibo_user_profile;//微博用户头像
    public long weibo_create_time;//微博创建时间
    public String news_title;//资讯标题
    public long create_time;//发布时间
    public long update_time;//更新时间
    public int news_status;//状态
    public String siteImage;

    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean zan) {
        isZan = zan;
    }

    @Override
    public InfoDetailBean parse(Object object, Object... extra) throws Exception {
        // Null or non-JSONObject input returns this with every field at its default.
        if (object == null || !(object instanceof JSONObject)) return this;
        JSONObject rootJson = (JSONObject) object;

        JSONObject dataJson = rootJson.optJSONObject("data");
        JSONObject contentJson = rootJson.optJSONObject("content_row");
        JSONObject numJson = rootJson.optJSONObject("num_row");
        // Read before the content section because the avatar step there needs it as the base
        // prefix.
        siteImage = rootJson.optString("site_image");
        JSONObject zanJson = rootJson.optJSONObject("zan");
        // Only presence matters; nothing inside "zan" is read.
        if (zanJson != null) {
            setZan(true);
        } else {
            setZan(false);
        }


        // Each section is optional, and a missing one leaves its fields at null or 0.
        if (dataJson != null) {
            news_id = dataJson.optString("news_id");
            news_title = dataJson.optString("news_title");
            create_time = dataJson.optLong("create_time");
            update_time = dataJson.optLong("update_time");
            news_status = dataJson.optInt("news_status");
        }

        if (contentJson != null) {
            content = contentJson.optString("content");
            images = contentJson.optString("images");
            weibo_user_id = contentJson.optString("weibo_user_id");
            weibo_user_name = contentJson.optString("weibo_user_name");
            weibo_user_profile = contentJson.optString("weibo_user_profile");
            // Only the avatar receives the base prefix here; images keeps its raw relative paths.
            weibo_user_profile = ImageUrlUtils.prependBaseUrl(weibo_user_profile, siteImage);
            weibo_create_time = contentJson.optLong("weibo_create_time");
        }

        if (numJson != null) {
            newsZanNum = numJson.optInt("news_zan_num");
            // A numeric value comes back as text, for example 12 becomes "12".
            newsCommentNum = numJson.optString("news_comment_num");
        }


        return this;
    }

    @Override
    public String toString() {
        // Lists every field for logging, starting with the private isZan.
        return "InfoDetailBean{" +
                "isZan=" + isZan +
                ", newsZanNum=" + newsZanNum +
                ", newsCommentNum='" + newsCommentNum + '\'' +
                ", news_id='" + news_id + '\'' +
                ", content='" + content + '\'' +
                ", images='" + images + '\'' +
                ", weibo_user_id='" + weibo_user_id + '\'' +
                ", weibo_user_name='" + weibo_user_name + '\'' +
                ", weibo_user_profile='" + weibo_user_profile + '\'' +
                ", weibo_create_time=" + weibo_create_time +
                ", news_title='" + news_title + '\'' +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", news_status=" + news_status +
                ", siteImage='" + siteImage + '\'' +
                '}';
    }
}
