/*
 * One news entry for list display, filled in stages. parseData reads the list row, parseContent
 * reads the content entry using the site image prefix, parseNum reads the counts and parseZan
 * reads the liked map. Alternatively, parseDetail copies everything at once from an
 * InfoDetailBean. Image paths are split on "|" into a full list and a preview list capped at nine
 * entries, both prefixed with the site image base. The lists only grow, so running an
 * image-filling method twice duplicates the entries.
 */
package com.sina.anime.bean.info;

import android.text.TextUtils;

import com.sina.anime.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InfoItemBean implements Serializable {
    public String news_id;//资讯id
    public String news_title;//资讯标题
    public String create_time;//发布时间
    public String update_time;//更新时间

    //content数据相关
    public String content;//资讯文本内容
    private String images;//资讯图片
    /**
     * Holds at most the first nine image URLs (indexes 0 to 8), while imgRealList holds all of
     * them.
     */
    public List<String> imgSList = new ArrayList<>();//资讯图片
    public List<String> imgRealList = new ArrayList<>();
    public String weibo_user_id;//微博用户id
    public String weibo_user_name;//微博用户名称
    public String weibo_user_profile;//微博用户头像
    public String weibo_create_time;//微博创建时间

    //数字相关
    public int zan_numInt;//点赞数量
    /**
     * Stays "0" if parseNum never runs; parseNum overwrites it, with "" when the key is missing.
     */
    public String comment_num = "0";//评论数量

    //是否被赞
    public boolean isFav;

    public InfoItemBean() {

    }

    /**
     * Times are kept as the strings optString returns, unlike the longs in InfoDetailBean.
     */
    public void parseData(JSONObject dataJson) {
        if (dataJson == null) return;
        news_id = dataJson.optString("news_id");
        news_title = dataJson.optString("news_title");
        create_time = dataJson.optString("create_time");
        update_time = dataJson.optString("update_time");
    }

    public void parseContent(JSONObject contentJson, String siteImage) {
        if (contentJson == null) return;
        content = contentJson.optString("content");
        images = contentJson.optString("images");

        if (!TextUtils.isEmpty(images)) {
            // split takes a regex, so the pipe is escaped. For example, "a.jpg|b.jpg" with
            // siteImage "S" gives "Sa.jpg" and "Sb.jpg".
            String[] strings = images.split("\\|");
            for (int i = 0; i < strings.length; i++) {
                imgRealList.add(siteImage + strings[i]);
                // With 12 images, i runs from 0 to 11: all 12 go into imgRealList, and only i from
                // 0 to 8 (nine images) go into imgSList.
                if (i <= 8) {
                    imgSList.add(siteImage + strings[i]);
                }
            }
        }
        weibo_user_id = contentJson.optString("weibo_user_id");
        weibo_user_name = contentJson.optString("weibo_user_name");
        weibo_user_profile = contentJson.optString("weibo_user_profile");
        weibo_create_time = contentJson.optString("weibo_create_time");
        // The avatar goes through ImageUrlUtils.prependBaseUrl, while the image paths above use
        // plain concatenation.
        weibo_user_profile = ImageUrlUtils.prependBaseUrl(weibo_user_profile, siteImage);

    }

    public void parseNum(JSONObject numJson) {
        if (numJson == null) return;
        String zan = numJson.optString("news_zan_num");
        if (!TextUtils.isEmpty(zan)) {
            // Integer.valueOf throws NumberFormatException on non-integer text such as "1.5"; an
            // empty string is skipped by the check above.
            zan_numInt = Integer.valueOf(zan);
        }
        comment_num = numJson.optString("news_comment_num");
    }

    public void parseZan(JSONObject zanJson) {
        if (zanJson == null) return;
        // The zan object is keyed by news id, so parseData must have run first.
        if (news_id == null) {
            return;
        }
        JSONObject json = zanJson.optJSONObject(news_id);
        // Only whether an entry exists under this id decides the flag; its contents are not read.
        if (json == null) {
            isFav = false;
        } else {
            isFav = true;
        }
    }

    /**
     * Numeric times become strings through String.valueOf, so a missing time becomes "0". A null
     * infoDetailBean throws NullPointerException.
     */
    public InfoItemBean parseDetail(InfoDetailBean infoDetailBean) {
        isFav = infoDetailBean.isZan();
        news_id = infoDetailBean.news_id;
        content = infoDetailBean.content;
        zan_numInt = infoDetailBean.newsZanNum;
        create_time = String.valueOf(infoDetailBean.create_time);
        update_time = String.valueOf(infoDetailBean.update_time);
        news_title = infoDetailBean.news_title;
        // Becomes null when the detail response had no "num_row", because newsCommentNum is then
        // never assigned.
        comment_num = infoDetailBean.newsCommentNum;
        weibo_user_id = infoDetailBean.weibo_user_id;
        weibo_user_name = infoDetailBean.weibo_user_name;
        weibo_create_time = String.valueOf(infoDetailBean.weibo_create_time);
        weibo_user_profile = infoDetailBean.weibo_user_profile;
        // Uses the same split and nine-item preview rule as parseContent, with the detail's
        // siteImage as the prefix.
        if (!TextUtils.isEmpty(infoDetailBean.images)) {
            String[] strings = infoDetailBean.images.split("\\|");
            for (int i = 0; i < strings.length; i++) {
                imgRealList.add(infoDetailBean.siteImage + strings[i]);
                if (i <= 8) {
                    imgSList.add(infoDetailBean.siteImage + strings[i]);
                }
            }
        }
        return this;
    }
}
