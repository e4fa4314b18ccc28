/*
 * Models one topic post and fills it from several response shapes. parse(Object) handles a
 * single-post response, and parse(JSONObject) reads the base row that list parsing also starts
 * from. The parseX helpers merge side data such as content, images, likes, users and audio, while
 * parse(HomePostBean, ...) and parseAuthorTopic copy from beans that are already parsed. The
 * helpers only add or overwrite, so the order of calls decides which source wins. tjRequestSort
 * and tjIndexInList carry statistics values that list code sets and TjPostExposured reads.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PostBean implements Serializable, Parser<PostBean> {
    //话题id
    public String topicId;
    //话题名称
    public String topicName;
    //话题分类
    public int topicType;
    //话题封面
    public String topicCover;
    //热度值
    public int topicHotValue;
    /**
     * Copied from TopicHomeBean in parseAuthorTopic; 0 until then.
     */
    public int postType = 0;
    //发帖用户
    public String userId;
    public String userNickName;
    public String userAvatar;
    //用户认证信息的类型
    public int user_special_status;
    public String user_special_desc;
    public String user_intro;

    //是否点过赞
    public boolean isZan = false;
    //发帖id
    public String postId;
    //发帖内容
    public String postContent;
    public boolean isRequest = false;


    //热度
    private String postPopularStatus;
    private String postPopularValue;
    private String postWeekPopularValue;
    //评论数
    public long postCommentNum;
    //点赞数
    public long postLikeNum;
    //分享数
    public long postShareNum;
    public String photo;
    //帖子中的图片
    public List<ImageBean> imageList = new ArrayList<>();
    //帖子中的音频
    public List<AudioBean> audioBeans = new ArrayList<>();

    /**
     * Set to the response's site_image by parse(Object); empty otherwise.
     */
    public String userSiteImgUrl = "";
    //发帖人是否为作者
    public boolean isShowAuthor;
    //是否是置顶
    public boolean isSetTop = false;
    //发帖状态
    private int postStatus;
    //创建时间
    public long createTime;
    //更新时间
    public long updateTime;
    // 给发帖成功的提示
    public String sendPostMessage;
    //统计上报的排序
    private int tjRequestSort = 2;
    //帖子在列表中的序列号，跟页码有关
    private int tjIndexInList = 0;
    /**
     * Read through getPostCoverForMessage, which turns null into empty text.
     */
    private String postCoverForMessage;

    public PostBean parse(HomePostBean topicHome, String content, List<AudioBean> audioBeans, List<ImageBean> imageBeans, String authId) {
        String loginId = AccountHelper.getUserId();
        // Here isZan comes from authId, not from a like table. It is true only when a user is
        // logged in and authId equals the current user id, e.g. authId "42" with logged-in user
        // "42".
        isZan = AccountHelper.isLoggedIn() && !UrlTextUtils.isBlankValue(authId) && !UrlTextUtils.isBlankValue(loginId) && authId.equals(loginId);
        // A null topicHome leaves the post fields untouched, but content, images and audio are
        // still applied.
        if (topicHome != null) {
            topicId = topicHome.topicId;
            userId = topicHome.userId;
            postId = topicHome.postId;
            postPopularStatus = topicHome.postPopularStatus;
            postPopularValue = topicHome.postPopularValue;
            postWeekPopularValue = topicHome.postWeekPopularValue;
            postCommentNum = topicHome.postCommentNum;
            postLikeNum = topicHome.postLikeNum;
            postShareNum = topicHome.postShareNum;
            createTime = topicHome.createTime;
            isSetTop = topicHome.isSetTop;
            postStatus = topicHome.postStatus;
            updateTime = topicHome.updateTime;
        }
        this.postContent = content;
        if (imageBeans != null) {
            // Images and audio are appended, not replaced, so calling this on a reused bean
            // accumulates them.
            this.imageList.addAll(imageBeans);
        }
        if (audioBeans != null) {
            this.audioBeans.addAll(audioBeans);
        }
        return this;
    }

    /**
     * Author fields fill the poster identity and topic fields fill the topic display data; either
     * argument may be null.
     */
    public void parseAuthorTopic(AuthorBean author, TopicHomeBean topic) {
        if (author != null) {
            userNickName = author.userNickName;
            userId = author.user_id;
            userAvatar = author.userAvatar;
            user_special_status = author.userSpecialStatus;
            user_special_desc = author.userSpecialDesc;
            user_intro = author.userIntro;
        }
        if (topic != null) {
            topicId = String.valueOf(topic.topicId);
            topicName = topic.topicName;
            topicType = topic.topicType;
            topicCover = topic.topicCover;
            postType = topic.postType;
            topicHotValue = topic.topicHotValue;
        }
    }

    /**
     * Reporting sort, 2 unless a list sets it through ressetPostBean; TjPostExposured reads it.
     */
    public int getTjRequestSort() {
        return tjRequestSort;
    }

    public void setTjRequestSort(int tjRequestSort) {
        this.tjRequestSort = tjRequestSort;
    }

    public int getTjIndexInList() {
        return tjIndexInList;
    }

    /**
     * Set by SuperPostList to the post's position counted across pages.
     */
    public void setTjIndexInList(int tjIndexInList) {
        this.tjIndexInList = tjIndexInList;
    }

    @Override
    public PostBean parse(Object obj, Object... args) throws Exception {
        if (obj != null && obj instanceof JSONObject) {
            JSONObject rootJson = (JSONObject) obj;
            // The post row is parsed first. A blank post id then rejects the whole response with
            // null before any side table is read.
            parse(rootJson.optJSONObject("post"));
            if (UrlTextUtils.isBlankValue(postId)) {
                return null;
            }

            //获取话题
            TopicBean topicBean = new TopicBean().parse(rootJson.optJSONObject("topic_info"), rootJson.optJSONObject("comic_info"), rootJson.optString("site_image"));

            // Only the topic's name and cover are taken; the topic id comes from the post row.
            topicName = topicBean.topicName;
            topicCover = topicBean.topicCover;
            //帖子内容
            parseContent(rootJson.optJSONObject("post_content"));
            //图片
            parseImageList(rootJson.optJSONArray("post_image_list"), rootJson.optString("site_image"));
            //是否点过赞了？
            parseIsZan(rootJson.optJSONObject("post_like_list"));
            //用户信息
            parseUserInfo(rootJson.optJSONObject("user_row"), rootJson.optString("site_image"));
            //音频
            parseAudioList(rootJson.optJSONArray("audio_list"), rootJson.optString("site_image"));
            JSONObject authorInfo = rootJson.optJSONObject("author_info");
            // isShowAuthor is true when the poster's id equals author_info's user_id. It stays
            // false when author_info is absent.
            if (authorInfo != null) {
                isShowAuthor = !UrlTextUtils.isBlankValue(userId) && userId.equals(authorInfo.optString("user_id"));
            }
            userSiteImgUrl = rootJson.optString("site_image");
            //发帖成功的信息
            JSONObject msgobj = rootJson.optJSONObject("credit_row");
            if (msgobj != null) {
                sendPostMessage = msgobj.optString("message");
            }
        }
        return this;
    }

    /**
     * Reads the base post row. Missing keys give empty text or 0, so an absent postId is blank
     * rather than null, which callers test with isBlankValue.
     */
    public PostBean parse(JSONObject jObj) {
        if (jObj != null) {
            topicId = jObj.optString("topic_id");
            userId = jObj.optString("user_id");
            postId = jObj.optString("post_id");
            postPopularStatus = jObj.optString("post_popular_status");
            postPopularValue = jObj.optString("post_popular_value");
            postWeekPopularValue = jObj.optString("post_week_popular_value");
            postCommentNum = jObj.optLong("post_comment_num");
            postLikeNum = jObj.optLong("post_like_num");
            postShareNum = jObj.optLong("post_share_num");
            createTime = jObj.optLong("create_time");
            // Only top_status 2 counts as pinned; any other value, including a missing key, clears
            // the flag.
            isSetTop = jObj.optInt("top_status") == 2;
            // postStatus keeps its earlier value when the key is absent, unlike the other fields,
            // which are reset.
            if (jObj.has("post_status")) {
                postStatus = jObj.optInt("post_status");
            }
            updateTime = jObj.optLong("update_time");
        }
        return this;
    }

    //帖子内容
    public void parseContent(JSONObject contentJson) {
        // A null object, such as a missing key in content_list, leaves postContent unchanged and
        // possibly null. SuperPostList relies on that to drop empty posts.
        if (contentJson != null) {
            postContent = contentJson.optString("post_content");
        }

    }

    //话题
    public void parseTopic(JSONObject topicJson) {
        if (topicJson != null) {
            topicName = topicJson.optString("topic_name");
        }
    }

    //图片
    public void parseImageList(JSONArray array, String imageBaseUrl) {
        // Each element is parsed by ImageBean.parseTopicImage and appended, so images accumulate
        // across calls.
        if (array != null && array.length() > 0) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject jObj = array.optJSONObject(i);
                ImageBean bean = new ImageBean();
                imageList.add(bean.parseTopicImage(jObj, imageBaseUrl));
            }
        }
    }

    //音频
    public void parseAudioList(JSONArray array, String imgBase) {
        // Audio entries are appended, each parsed by AudioBean.parse with the same base URL used
        // for images.
        if (array != null && array.length() > 0) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject jObj = array.optJSONObject(i);
                AudioBean bean = new AudioBean();
                audioBeans.add(bean.parse(jObj, imgBase));
            }
        }
    }

    //是否点过赞
    public void parseIsZan(JSONObject like) {
        // Any non-empty like object marks the post as liked; nothing here ever resets isZan to
        // false.
        if (like != null && like.length() > 0) {
            isZan = true;
        }
    }

    //个人用户信息
    public void parseUserInfo(JSONObject jObj, String headUrl) {
        if (jObj != null && jObj.length() > 0) {
            TopicUserBean bean = new TopicUserBean().parseTopicCommentUser(jObj, headUrl);
            // Fields are copied only when the row's user id equals the post's userId, so a row for
            // another user is ignored. user_intro is not copied here, unlike in parseUserList.
            if (userId != null && bean != null && bean.userId != null && userId.equals(bean.userId)) {
                userId = bean.userId;
                userNickName = bean.userNickname;
                userAvatar = bean.userAvatar;
                user_special_status = bean.userSpecialStatus;
                user_special_desc = bean.userSpecialDesc;
            }
        }
    }

    public String getPostCoverForMessage() {
        return postCoverForMessage != null ? postCoverForMessage : "";
    }

    public void setPostCoverForMessage(String postCoverForMessage) {
        this.postCoverForMessage = postCoverForMessage;
    }

    //个人用户信息
    public void parseUserList(JSONObject jObj, String headUrl) {
        // Unlike parseUserInfo, this overwrites userId and all user fields without matching ids.
        // It prefixes the avatar with headUrl through ImageUrlUtils.prependBaseUrl.
        if (jObj != null) {
            userId = jObj.optString("user_id");
            userNickName = jObj.optString("user_nickname");
            userAvatar = ImageUrlUtils.prependBaseUrl(jObj.optString("user_avatar", ""), headUrl);
            user_intro = jObj.optString("user_intro");
            user_special_status = jObj.optInt("user_special_status");
            user_special_desc = jObj.optString("user_special_desc");
        }
    }
}
