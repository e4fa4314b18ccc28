/*
 * Holds one picture post with its author, user, counter and like state, filled piece by piece from
 * several JSON sections of a list response. parse or parseHome reads the post body. parseSite must
 * run before parseUser, because the avatar is combined with site_image. parseAuthor, parseNum,
 * parseIsZan and parseIsFavAuthor each merge one keyed section, while setHomePic and setAuthorInfo
 * copy from beans that are already built. Missing keys give empty strings or zeros from the opt
 * readers, and a null section leaves the fields untouched.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicItemBean implements Serializable {

    public String author_des = "";
    public String author_id = "";
    public String author_name = "";
    public String create_time = "";
    public String id = "";
    public String user_id = "";
    /**
     * parse, parseHome and setHomePic append images and nothing here clears them, so parsing twice
     * into the same instance repeats the images.
     */
    public ArrayList<ImageBean> imgList = new ArrayList<>();
    public String verified;
    public String weibo_content;
    public String weibo_id;
    public String photo;
    public int user_special_status;
    public String user_special_desc;
    public String mbtype;
    public String user_avatar;
    public String user_nickname;
    public String user_intro;

    public long news_zan_num;
    public long news_comment_num;
    public long news_share_num;

    public boolean is_zan_pic;
    public boolean is_fav_author;
    public String pic_id;

    public int weiboType;
    /**
     * 是否是订阅的作者
     **/
    public boolean isSubAuthor;

    public boolean isTopData;

    /**
     * The constructor, parse and parseAuthor all reset this to false.
     */
    public boolean isRequest;

    /**
     * This is the base for the avatar URL in parseUser, and only parseSite sets it.
     */
    private String site_image;
    private String site_cover;

    /**
     * This stays null until it is set; getPicCoverForMessage returns an empty string in that case.
     */
    private String picCoverForMessage;

    public PicItemBean() {
        isRequest = false;
    }

    public PicItemBean parse(JSONObject pJson) {
        if (pJson != null) {
            id = pJson.optString("id");
            user_id = pJson.optString("user_id");
            author_id = pJson.optString("author_id");
            weibo_id = pJson.optString("weibo_id");
            weibo_content = pJson.optString("weibo_content");

            // Each element becomes an ImageBean; an element that is not an object reaches
            // ImageBean.parse as null.
            JSONArray jsonImgs = pJson.optJSONArray("img_json");

            if (jsonImgs != null && jsonImgs.length() > 0) {
                for (int i = 0; i < jsonImgs.length(); i++) {

                    JSONObject jImg = jsonImgs.optJSONObject(i);
                    ImageBean img = new ImageBean();
                    img.parse(jImg);
                    imgList.add(img);
                }
            }
            create_time = pJson.optString("create_time");
            weiboType = pJson.optInt("weibo_type");
            // Only the integer 1 counts as liked; an absent key or any other value gives false.
            is_zan_pic = pJson.optInt("is_zan_pic") == 1;
            isRequest = false;
        }

        return this;
    }

    public void parseAuthor(JSONObject pJson) {
        if (pJson != null) {
            author_id = pJson.optString("author_id");
            author_name = pJson.optString("author_name");
            author_des = pJson.optString("author_des");
            photo = pJson.optString("photo");
            verified = pJson.optString("verified");
            mbtype = pJson.optString("mbtype");
            // Only the string "1" marks a subscribed author; a missing key yields an empty string
            // and so false.
            isSubAuthor = "1".equals(pJson.optString("is_fav"));
            isRequest = false;
        }
    }

    /**
     * With isPicAuthor true, the author object also supplies user_id, which PicListBean uses to
     * look up the user when a page has no posts.
     */
    public void parseAuthor(JSONObject pJson, boolean isPicAuthor) {
        if (pJson != null) {
            parseAuthor(pJson);
            if (isPicAuthor) {
                user_id = pJson.optString("user_id");
            }
        }
    }

    public void setTopData(boolean isTop) {
        isTopData = isTop;
    }

    public void parseNum(JSONObject pJson) {
        if (pJson != null) {
            pic_id = pJson.optString("pic_id");
            news_zan_num = pJson.optLong("news_zan_num");
            news_comment_num = pJson.optLong("news_comment_num");
            news_share_num = pJson.optLong("news_share_num");
        }
    }

    public void parseSite(String siteImage, String siteCover) {
        site_image = siteImage;
        site_cover = siteCover;
    }

    public void parseUser(JSONObject pJson) {
        if (pJson != null) {
            user_id = pJson.optString("user_id");
            // The user id becomes the author id only when no author id was parsed, so parse or
            // parseAuthor must run first for their author_id to take priority.
            author_id = TextUtils.isEmpty(author_id) ? user_id : author_id;
            user_nickname = pJson.optString("user_nickname");
            // This reads site_image, so parseSite has to be called first; otherwise null is passed
            // as the base.
            user_avatar = ImageUrlUtils.prependBaseUrl(pJson.optString("user_avatar", ""), site_image);
            user_intro = pJson.optString("user_intro");
            user_special_status = pJson.optInt("user_special_status");
            user_special_desc = pJson.optString("user_special_desc");
        }
    }

    /**
     * Any non-null entry counts as liked, whatever it contains. A null entry leaves the flag as it
     * was and never resets it to false.
     */
    public void parseIsZan(JSONObject pJson) {
        if (pJson != null) {
            is_zan_pic = true;
        }
    }

    public void parseIsFavAuthor(JSONObject pJson) {
        if (pJson != null) {
            is_fav_author = true;
        }
    }

    public String getPicCoverForMessage() {
        return picCoverForMessage != null ? picCoverForMessage : "";
    }

    public void setPicCoverForMessage(String picCoverForMessage) {
        this.picCoverForMessage = picCoverForMessage;
    }

    /**
     * Works like parse but reads only id, user_id, content, images, time and type, leaving
     * author_id, weibo_id and is_zan_pic as they were.
     */
    public PicItemBean parseHome(JSONObject pJson) {
        if (pJson != null) {
            id = pJson.optString("id");
            user_id = pJson.optString("user_id");
            weibo_content = pJson.optString("weibo_content");

            JSONArray jsonImgs = pJson.optJSONArray("img_json");

            if (jsonImgs != null && jsonImgs.length() > 0) {
                for (int i = 0; i < jsonImgs.length(); i++) {

                    JSONObject jImg = jsonImgs.optJSONObject(i);
                    ImageBean img = new ImageBean();
                    img.parse(jImg);
                    imgList.add(img);
                }
            }
            create_time = pJson.optString("create_time");
            weiboType = pJson.optInt("weibo_type");
        }

        return this;
    }

    public void setHomePic(PicItemBean picBean, PicItemBean picNumBean, String picUserId) {
        if (picBean != null) {
            id = picBean.id;
            user_id = picBean.user_id;
            weibo_content = picBean.weibo_content;
            imgList.addAll(picBean.imgList);

            create_time = picBean.create_time;
            weiboType = picBean.weiboType;

            String loginUserId = AccountHelper.getUserId();
            // True only when logged in and picUserId is non-blank and equal to the logged-in id;
            // for example, "42" against a login id of "42" gives true, while a logged-out session
            // gives false.
            is_zan_pic = AccountHelper.isLoggedIn() && !UrlTextUtils.isBlankValue(picUserId) && !UrlTextUtils.isBlankValue(loginUserId) && picUserId.equals(loginUserId);

            // Counters are copied only when a counter bean is supplied; otherwise they keep their
            // current values.
            if (picNumBean != null) {
                news_zan_num = picNumBean.news_zan_num;
                news_comment_num = picNumBean.news_comment_num;
                news_share_num = picNumBean.news_share_num;
            }
        }
    }

    /**
     * Overwrites the display fields even with nulls from authorBean; user_id and author_id are
     * left alone.
     */
    public void setAuthorInfo(AuthorBean authorBean) {
        if (authorBean != null) {
            user_nickname = authorBean.userNickName;
            user_avatar = authorBean.userAvatar;
            user_intro = authorBean.userIntro;
            user_special_status = authorBean.userSpecialStatus;
            user_special_desc = authorBean.userSpecialDesc;
        }
    }
}
